/*
 * Wallpaper grid tab that requests type 2 and logs under its own tag.
 */
package com.zenlanor.elegant.fragment;

public class WallPaperFragmentHot extends WallPaperFragmentBase {

    public WallPaperFragmentHot() {
        this.type = 2;
        logTag = "WallPaperFragmentHot";
    }
}
