/*
 * Launcher item that adds hidden, disabled, title, loading and placeholder state to BaseItemInfo.
 * Equality needs the same exact class, the same id and the same title, so two objects for one row
 * compare equal even when their flags differ.
 */
package com.zenlanor.cma.clauncher;

public class ItemInfo extends BaseItemInfo {

    public ItemInfo() {
        isHidden = false;
        isDisabled = false;
    }

    /**
     * Copies appIndex, isDisabled and title besides what super copies; isHidden, isLoading and
     * isPlaceholder keep their default false.
     */
    ItemInfo(ItemInfo info) {
        super(info);
        appIndex = info.appIndex;
        isDisabled = info.isDisabled;
        title = info.title;
    }

    /**
     * Indicates whether this item is hidden.
     */
    public boolean isHidden;

    public boolean isDisabled;

    /**
     * Title of the item
     */
    public CharSequence title;

    public boolean isLoading;

    public boolean isPlaceholder;

    @Override
    protected Object clone() {
        // Returns a plain ItemInfo even for a subclass, built by the copy constructor rather than
        // super.clone.
        return new ItemInfo(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemInfo other = (ItemInfo) obj;
        if (this.id != other.id) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The cast keeps only the id's low 32 bits, so ids that differ only above them share this
        // part of the hash, while equals still tells them apart.
        result = prime * result + (int) id;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }
}
