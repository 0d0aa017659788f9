package com.zenlanor.cma.wheelwidget;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.WidgetLayer;

import java.io.IOException;
import java.io.InputStream;

/**
 * A tap turns the wheel: the next of the device's photos, newest first, takes the icon's place,
 * and after the last one the first comes again. Without photos the icon stays.
 */
public class WheelLayer extends WidgetLayer {
	private int position = -1;

	public WheelLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		try {
			cursor = getContext().getContentResolver().query(images, new String[] { MediaStore.Images.Media._ID },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null || cursor.getCount() == 0) {
				return;
			}
			position = (position + 1) % cursor.getCount();
			cursor.moveToPosition(position);
			Bitmap photo = loadSquare(ContentUris.withAppendedId(images, cursor.getLong(0)));
			if (photo != null) {
				Drawable drawable = new BitmapDrawable(getResources(), photo);
				drawable.setBounds(0, 0, photo.getWidth(), photo.getHeight());
				setCompoundDrawables(null, drawable, null, null);
			}
		} catch (RuntimeException e) {
			// No access to the photos.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The photo cut square, at the size of the icon it replaces. */
	private Bitmap loadSquare(Uri uri) {
		Drawable icon = getCompoundDrawables()[1];
		int size = icon != null ? icon.getBounds().width() : 96;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
			Bitmap bitmap = decode(uri, options);
			return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = getContext().getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
