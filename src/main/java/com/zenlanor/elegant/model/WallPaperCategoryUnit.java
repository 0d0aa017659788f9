package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper category of the "typeList" feed: its name, the type sent back to list its
 * wallpapers, and its cover image.
 */
public class WallPaperCategoryUnit implements Parcelable {
	@Expose
	@SerializedName("name")
	public String name = "";

	@Expose
	@SerializedName("type")
	public String type = "";

	@Expose
	@SerializedName("imageUrl")
	public String imageUrl = "";

	public static final Parcelable.Creator<WallPaperCategoryUnit> CREATOR = new WallPaperCategoryUnitCreator();

	public WallPaperCategoryUnit() {
	}

	/**
	 * Fields are read in the order writeToParcel writes them, so change both together.
	 */
	public WallPaperCategoryUnit(Parcel in) {
		name = in.readString();
		type = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(imageUrl);
	}
}
