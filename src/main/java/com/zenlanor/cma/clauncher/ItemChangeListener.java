/*
 * Callbacks that FolderItemBase sends to views bound to an item.
 */
package com.zenlanor.cma.clauncher;

interface ItemChangeListener {
    void onChangesApplied();
    void onItemAdded(BaseItemInfo info);
    void onItemRemoved(BaseItemInfo info);
    void onTitleChanged(CharSequence title);
}
