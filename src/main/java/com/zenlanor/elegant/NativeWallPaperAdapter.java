/*
 * Grid adapter over the owner's localWallpapers list. The count is the list size, getItem returns
 * null and each id equals its position. getView inflates a cell only when no view is recycled and
 * keeps the image in a NativeWallPaperViewHolder stored as the view tag. It then loads the
 * wallpaper URL into that image through WallPaperUtil.loadImageToFile with the owner's
 * thumbLoader.
 */
package com.zenlanor.elegant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlanor.elegant.util.WallPaperUtil;
import com.tuyi.tubur.R;

public final class NativeWallPaperAdapter extends BaseAdapter {
	final WallPaperNativeActivity owner;
	
	public NativeWallPaperAdapter(
			WallPaperNativeActivity wallpapernativeactivity) {
		super();
		owner = wallpapernativeactivity;
	}

	@Override
	public final int getCount() {
		return owner.localWallpapers.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		NativeWallPaperViewHolder nativewallpaperviewholder;
		if (view == null) {
			nativewallpaperviewholder = new NativeWallPaperViewHolder(owner);
			view = View.inflate(owner, R.layout.native_wallpaper_item,
					null);
			nativewallpaperviewholder.image = (ImageView) view
					.findViewById(R.id.native_wallpaper_image);
			// Each cell is half the screen width tall.
			android.view.ViewGroup.LayoutParams layoutparams = nativewallpaperviewholder.image
					.getLayoutParams();
			// For example, a 1080-pixel-wide display gives a 540-pixel cell. The height is set
			// only when the view is inflated.
			layoutparams.height = owner.getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			nativewallpaperviewholder.image.setLayoutParams(layoutparams);
			view.setTag(nativewallpaperviewholder);
		} else {
			nativewallpaperviewholder = (NativeWallPaperViewHolder) view
					.getTag();
		}
		// Recycled cells are reloaded here on every call, so a reused view shows the URL for its
		// new position.
		String url = owner.localWallpapers.get(position).url;
		WallPaperUtil.loadImageToFile(owner, owner.thumbLoader,
				nativewallpaperviewholder.image, url,
				0, null, null);
		return view;
	}
}
