/*
 * Describes one theme from the store, mapped from JSON by Gson annotations and passed as a
 * Parcelable with its nested Preview list. Two themes are equal when themeId, title and author
 * match, and hashCode joins the same three fields; getId returns the thumbnail. The Parcel
 * constructor must read fields in the exact order writeToParcel writes them, with the preview list
 * between sizeStr and price.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeInfoModel implements Parcelable, IdProvider {
	/**
	 * The JSON key "id" goes into themeId, while "_id" goes into databaseId further down.
	 */
	@SerializedName("id")
	@Expose
	public String themeId = "";
	@SerializedName("title")
	@Expose
	public String title = "";
	@SerializedName("thumbnail")
	@Expose
	public String thumbnail = "";
	@SerializedName("description")
	@Expose
	public String description = "";
	@SerializedName("author")
	@Expose
	public String author = "";
	@SerializedName("category")
	@Expose
	public String category = "";
	@SerializedName("tag")
	@Expose
	public String tag = "";
	@SerializedName("downloads")
	@Expose
	public String downloads = "";
	@SerializedName("url")
	@Expose
	public String url = "";
	@SerializedName("size")
	@Expose
	public String size = "";
	@SerializedName("sizeStr")
	@Expose
	public String sizeStr = "";
	@SerializedName("previews")
	@Expose
	public List<Preview> previews;
	/**
	 * Price, store flag, store link and recommend time are strings, and a new object starts with
	 * these defaults.
	 */
	@SerializedName("price")
	@Expose
	public String price = "0.00";
	@SerializedName("inGooglePlay")
	@Expose
	public String inGooglePlay = "false";
	@SerializedName("googlePlayUrl")
	@Expose
	public String googlePlayUrl = "invalid_url";
	@SerializedName("recommendTime")
	@Expose
	public String recommendTime = "0";
	@SerializedName("_id")
	@Expose
	public String databaseId = "";
	@SerializedName("orderNum")
	@Expose
	public String orderNum = "";

	/**
	 * The only field without Gson annotations. It is still written to and read from the parcel, as
	 * the last string.
	 */
	public String audioFormat = "AMR";

	@Override
	public final String getId() {
		return thumbnail;
	}

	public static final Parcelable.Creator<ThemeInfoModel> CREATOR;
	static {
		CREATOR = new ThemeInfoModelCreator();
	}

	public ThemeInfoModel() {
		super();
	}

	public ThemeInfoModel(Parcel pc) {
		themeId = pc.readString();
		title = pc.readString();
		thumbnail = pc.readString();
		description = pc.readString();
		author = pc.readString();
		category = pc.readString();
		tag = pc.readString();
		downloads = pc.readString();
		url = pc.readString();
		size = pc.readString();
		sizeStr = pc.readString();
		// A fresh list is made before reading, so an object read from a parcel always has a
		// non-null previews list.
		previews = new ArrayList<Preview>();
		pc.readTypedList(previews, Preview.CREATOR);
		price = pc.readString();
		inGooglePlay = pc.readString();
		googlePlayUrl = pc.readString();
		recommendTime = pc.readString();
		databaseId = pc.readString();
		orderNum = pc.readString();
		audioFormat = pc.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o != null && o instanceof ThemeInfoModel) {
			ThemeInfoModel model = (ThemeInfoModel) o;
			isEquals = TextUtils.equals(themeId, model.themeId) && TextUtils.equals(title, model.title) && TextUtils.equals(author, model.author);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		return new StringBuilder(String.valueOf(themeId)).append(title).append(author).toString().hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(themeId);
		dest.writeString(title);
		dest.writeString(thumbnail);
		dest.writeString(description);
		dest.writeString(author);
		dest.writeString(category);
		dest.writeString(tag);
		dest.writeString(downloads);
		dest.writeString(url);
		dest.writeString(size);
		dest.writeString(sizeStr);
		// writeTypedList writes a count and then each Preview through its own writeToParcel.
		dest.writeTypedList(previews);
		dest.writeString(price);
		dest.writeString(inGooglePlay);
		dest.writeString(googlePlayUrl);
		dest.writeString(recommendTime);
		dest.writeString(databaseId);
		dest.writeString(orderNum);
		dest.writeString(audioFormat);
	}

	/**
	 * One preview image, identified by its url for both JSON and getId. It writes and reads a
	 * single string and, unlike the outer class, keeps the default object equality.
	 */
	public static class Preview implements Parcelable, IdProvider {
		@SerializedName("url")
		@Expose
		public String url;

		@Override
		public final String getId() {
			return url;
		}

		public static final Parcelable.Creator<Preview> CREATOR;
		static {
			CREATOR = new ThemeInfoPreviewCreator();
		}

		public Preview() {

		}

		public Preview(Parcel pc) {
			url = pc.readString();
		}

		/**
		 * Lets code build a preview from a url without JSON or a parcel.
		 */
		public Preview(String url) {
			this.url = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(url);
		}

	}
}
