/*
 * Wallpaper grid tab that requests type 1 and logs under its own tag.
 */
package com.zenlanor.elegant.fragment;

public class WallPaperFragmentNew extends WallPaperFragmentBase {

    public WallPaperFragmentNew() {
        this.type = 1;
        logTag = "WallPaperFragmentNew";
    }
}
