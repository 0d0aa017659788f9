package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * Told by a SelectAppList of its checked count and of OK and Cancel.
 */
public interface AppSelectionListener {

    void onDataChanged();
    void onItemAdded(AppInfo item);
    void onConfirm(ArrayList<AppInfo> checked);
    void onCancel();
    void onCountChanged(int checkedCount, int totalCount);
}
