/*
 * Sets itemType to 4 on creation. It carries the provider's ComponentName and an extras Bundle
 * alongside the inherited BaseItemInfo fields.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * A request to add the widget of a provider, with where it goes.
 */
public class PendingWidgetInfo extends BaseItemInfo {
    public ComponentName componentName;

    public Bundle extras;

    public PendingWidgetInfo() {
        itemType = 4;
    }
}
