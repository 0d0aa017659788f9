/*
 * Holds one list item that may carry a nested ThemeInfoModel, mapped from JSON by Gson annotations
 * and passed as a Parcelable; getId returns image.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeItemModel implements Parcelable, IdProvider {
	@SerializedName("type")
	@Expose
	public String type = "";
	/**
	 * The nested theme object, filled from the JSON key "theme" and null until set.
	 */
	@SerializedName("theme")
	@Expose
	public ThemeInfoModel theme;
	@SerializedName("targetId")
	@Expose
	public String targetId = "";
	@SerializedName("image")
	@Expose
	public String image = "";

	@SerializedName("description")
	@Expose
	public String description = "";

	@SerializedName("title")
	@Expose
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
	 * Reads type, targetId, image, title and description, the order writeToParcel uses, which
	 * differs from the order the fields are declared in.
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
