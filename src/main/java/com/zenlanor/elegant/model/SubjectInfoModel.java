/*
 * Holds one subject entry, mapped from JSON by Gson annotations and passed as a Parcelable.
 * Equality uses themeAreaId and name, and hashCode hashes the two joined, so equal entries hash
 * alike. The other fields, including image (which getId returns), play no part.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectInfoModel implements Parcelable, IdProvider {
	@SerializedName("themeAreaId")
	@Expose
	public String themeAreaId = "";
	@SerializedName("weight")
	@Expose
	public String weight = "";
	@SerializedName("themesSize")
	@Expose
	public String themesSize = "";
	@SerializedName("name")
	@Expose
	public String name = "";
	@SerializedName("description")
	@Expose
	public String description = "";
	@SerializedName("image")
	@Expose
	public String image = "";

	@Override
	public final String getId() {
		return image;
	}

	public static final Parcelable.Creator<SubjectInfoModel> CREATOR;
	static {
		CREATOR = new SubjectInfoModelCreator();
	}

	public SubjectInfoModel() {

	}

	/**
	 * Reads six strings in the exact order writeToParcel writes them, so adding a field means
	 * changing both.
	 */
	public SubjectInfoModel(Parcel pc) {
		themeAreaId = pc.readString();
		weight = pc.readString();
		themesSize = pc.readString();
		name = pc.readString();
		description = pc.readString();
		image = pc.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o != null && o instanceof SubjectInfoModel) {
			SubjectInfoModel model = (SubjectInfoModel) o;
			isEquals = TextUtils.equals(themeAreaId, model.themeAreaId) && TextUtils.equals(name, model.name);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Joining without a separator lets different pairs share a hash, as "1"+"23" and "12"+"3";
		// equals still tells them apart.
		return new StringBuilder(String.valueOf(themeAreaId)).append(name).toString().hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(themeAreaId);
		dest.writeString(weight);
		dest.writeString(themesSize);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(image);
	}
}
