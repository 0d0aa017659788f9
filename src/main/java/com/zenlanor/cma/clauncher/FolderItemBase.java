/*
 * Base for folder-like items; it keeps a list of ItemChangeListener views and tells them about
 * title changes and about each added or removed item. Subclasses supply prepareUpdate, applyAdd
 * and applyRemove. completeAdd and completeRemove call prepareUpdate and then the apply step. They
 * then send each listener the single change, and finally call onChangesApplied on every listener.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

import java.util.ArrayList;

public abstract class FolderItemBase extends ItemInfo {
    public boolean isModified;
    public boolean isLocked;
    public boolean isSelectedForDrag = false;

    /**
     * Filled by addListener and emptied by prepare and release, so views bound earlier stop
     * getting callbacks.
     */
    ArrayList<ItemChangeListener> listeners = new ArrayList<ItemChangeListener>();

    abstract protected int getItemCount();

    @Override
    void onAddToDatabase(ContentValues contentValues) {
        super.onAddToDatabase(contentValues);

        // title must be non-null here, since toString is called on it.
        contentValues.put("title", title.toString());
    }

    @Override
    final void release() {
        super.release();
        listeners.clear();
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
        // Listeners are called in the order they were added.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    /**
     * A new icon and folder are about to be bound to this item: the views bound before stop
     * listening.
     */
    final void prepare() {
        listeners.clear();
    }

    final void addListener(ItemChangeListener listener) {
        listeners.add(listener);
    }

    public final void completeAdd(BaseItemInfo folder) {
        prepareUpdate(folder);
        applyAdd(folder);

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemAdded(folder);
        }
        notifyListenersDone();
    }

    public final void completeRemove(BaseItemInfo folder) {
        prepareUpdate(folder);
        applyRemove(folder);

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemRemoved(folder);
        }
        notifyListenersDone();
    }

    private void notifyListenersDone() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChangesApplied();
        }
    }

    abstract protected void prepareUpdate(BaseItemInfo folder);
    abstract protected void applyAdd(BaseItemInfo folder);
    abstract protected void applyRemove(BaseItemInfo folder);
}
