/*
 * Holds one category entry, mapped from JSON by Gson annotations and passed between components as
 * a Parcelable. Two entries are equal when name and type match, and hashCode hashes those two
 * fields joined, so equal entries hash alike; getId gives typeIcon instead.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItemModel implements Parcelable, IdProvider {
	@SerializedName("name")
	@Expose
	public String name = "";

	@SerializedName("description")
	@Expose
	public String description = "";

	@SerializedName("type")
	@Expose
	public String type = "";

	@SerializedName("typeIcon")
	@Expose
	public String typeIcon = "";

	@Override
	public final String getId() {
		return typeIcon;
	}

	public static final Parcelable.Creator<CategoryItemModel> CREATOR;
	static {
		CREATOR = new CategoryItemModelCreator();
	}

	public CategoryItemModel() {

	}

	/**
	 * Reads the four strings in the order writeToParcel writes them, so the two must change
	 * together.
	 */
	public CategoryItemModel(Parcel pc) {
		name = pc.readString();
		description = pc.readString();
		type = pc.readString();
		typeIcon = pc.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o != null && o instanceof CategoryItemModel) {
			CategoryItemModel model = (CategoryItemModel) o;
			isEquals = TextUtils.equals(name, model.name) && TextUtils.equals(type, model.type);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// String.valueOf turns a null name into "null", and a null type is appended as "null" too.
		return new StringBuilder(String.valueOf(name)).append(type).toString().hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(type);
		dest.writeString(typeIcon);
	}

}
