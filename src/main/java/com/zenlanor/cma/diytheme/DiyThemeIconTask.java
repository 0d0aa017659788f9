/*
 * Defers an icon swap on a DiyThemeLayer by holding the layer, the drawable being replaced and the
 * new bitmap, then handing them to setIcon when run.
 */
package com.zenlanor.cma.diytheme;

import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.IconDrawable;

/**
 *  更新桌面图标任务
 *
 */
final class DiyThemeIconTask implements Runnable {
    final DiyThemeLayer layer;
    private final IconDrawable oldIcon;
    private final Bitmap bitmap;
    
    DiyThemeIconTask(DiyThemeLayer layer,IconDrawable oldIcon,Bitmap bmp) {
        this.layer = layer;
        this.oldIcon = oldIcon;
        this.bitmap = bmp;
    }
    
    @Override
    public final void run() {
        // The old icon's bitmap is recycled only now, after the new drawable is set, so the old
        // image stays valid until the swap happens.
        layer.setIcon(oldIcon, bitmap);
    }

}
