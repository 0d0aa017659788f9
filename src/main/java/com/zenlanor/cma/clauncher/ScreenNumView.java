/*
 * A thin wrapper over the base ScreenNumView: setPageInfo sets both the count and the page, while
 * setCurrentPage changes only the page. isEditing asks the workspace given through setWorkspace.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launcher's page dots: the store's ScreenNumView, told the page count and the current page
 * by the workspace and the all-apps drawer.
 */
public class ScreenNumView extends com.zenlanor.elegant.ui.ScreenNumView {
    /**
     * Used only by isEditing.
     */
    private Workspace workspace;

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    /** Shows count dots with the one at current focused. */
    public void setPageInfo(int count, int current) {
        // The count is set before the current page.
        setScreenCount(count);
        setScreenNum(current);
    }

    public void setCurrentPage(int page) {
        setScreenNum(page);
    }

    /** True while the workspace's screens are being edited. */
    public boolean isEditing() {
        // False until setWorkspace has been called.
        return workspace != null && workspace.editing;
    }
}
