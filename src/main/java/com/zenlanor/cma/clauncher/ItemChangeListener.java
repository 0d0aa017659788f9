package com.zenlanor.cma.clauncher;

/**
 * Receives FolderItemBase changes; onChangesApplied follows every add or remove notification.
 */
interface ItemChangeListener {
    void onChangesApplied();
    void onItemAdded(ItemInfo2 info);
    void onItemRemoved(ItemInfo2 info);
    void onTitleChanged(CharSequence title);
}
