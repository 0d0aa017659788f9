/*
 * Writes one set of column values to a content URI through a ContentResolver; any exception is
 * logged with the item's title and not rethrown.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

final class UpdateItemRunnable implements Runnable {

	  private final ItemInfo item;
	  private final ContentResolver resolver;
	  private final Uri uri;
	  private final ContentValues values;

	  UpdateItemRunnable(ContentResolver resolver, Uri uri, ContentValues values, ItemInfo item) {
	    this.resolver = resolver;
	    this.uri = uri;
	    this.values = values;
	    this.item = item;
	  }

	  public final void run() {
	    try {
	      // With a null selection and null arguments, the update applies to the rows that the URI
	      // itself addresses.
	      resolver.update(uri, values, null, null);
	    } catch (Exception e) {
	      Log.e("app", "updateItemInDatabaseHelperForAllApp " + item.title + " error", e);
	    }
	  }

	}
