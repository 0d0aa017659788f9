package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeItemModel implements Parcelable, IdProvider {
	@com.e.b.a.b_2(a = "type")
	@com.e.b.a.a_2
	public String type = "";
	@com.e.b.a.b_2(a = "theme")
	@com.e.b.a.a_2
	public ThemeInfoModel theme;
	@com.e.b.a.b_2(a = "targetId")
	@com.e.b.a.a_2
	public String targetId = "";
	@com.e.b.a.b_2(a = "image")
	@com.e.b.a.a_2
	public String image = "";

	@com.e.b.a.b_2(a = "description")
	@com.e.b.a.a_2
	public String description = "";

	@com.e.b.a.b_2(a = "title")
	@com.e.b.a.a_2
	public String title = "";

	@Override
	public final String getId() {
		return image;
	}

	public static final Parcelable.Creator<ThemeItemModel> CREATOR;
	static {
		CREATOR = new ThemeItemModelCreator();
	}

	public ThemeItemModel() {

	}

	/**
	 * The read order must mirror writeToParcel: type, targetId, image, title, description.
	 */
	public ThemeItemModel(Parcel pc) {
		type = pc.readString();
		targetId = pc.readString();
		image = pc.readString();
		title = pc.readString();
		description = pc.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(targetId);
		dest.writeString(image);
		dest.writeString(title);
		dest.writeString(description);
	}

}
