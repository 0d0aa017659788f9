/*
 * A single tap closes the folder unless its app picker is open, first logging an analytics event
 * when the folder type is "tool". The tap is reported as handled either way.
 */
package com.zenlanor.cma.clauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

final class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Folder folder;

    FolderGestureListener(Folder folder) {
        super();
        this.folder = folder;
    }

    /**
     * The byte argument is ignored; this just delegates to the one-argument constructor.
     */
    FolderGestureListener(Folder folder, byte marker) {
        this(folder);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        if (this.folder.appListView == null) {
            if (!(this.folder.folderInfo == null ||
                    !"tool".equals(this.folder.folderInfo.folderType))) {
                MobclickAgent.onEvent(this.folder.getContext(),
                        "icon_click_tool_folder_manager_cancel");
            }
            Launcher.closeFolder(this.folder);
        }
        return true;
    }
}
