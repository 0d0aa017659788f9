/*
 * Holds one wallpaper entry, filled by Gson from the JSON keys named in SerializedName and passed
 * between Android components as a Parcelable. The nested WallPaperType carries a display name and
 * an integer type code and parcels itself. writeToParcel and the Parcel constructor must handle
 * fields in the same order, because a Parcel stores no field names. position has no Gson
 * annotations but is still written and read through the Parcel.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WallPaperUnit implements Parcelable {

	@Expose
	@SerializedName("id")
	public String unitId = "";
	
	@Expose
	@SerializedName("wallpaperId")
	public String wallpaperId = "";
	
	@Expose
	@SerializedName("name")
	public String unitName = "";
	
	@Expose
	@SerializedName("iconPath")
	public String iconPath = "";
	
	@Expose
	@SerializedName("path")
	public String path = "";
	
	@Expose
	@SerializedName("wallpaperType")
	public WallPaperType wallpaperType = null;
	
	@Expose
	@SerializedName("recommendTime")
	public String recommendTime = "";
	
	@Expose
	@SerializedName("downloads")
	public String downloads = "";
	
	public static class WallPaperType implements Parcelable {
		
		@Expose
		@SerializedName("name")
		public String typeName = "";
		
		@Expose
		@SerializedName("type")
		public int  typeCode = 0;
		
		public WallPaperType() {
			super();
		}
		
	    public int describeContents() {
	        return 0;
	    }

	    /**
	     * Writes typeName, then typeCode; the Parcel constructor below must read them in this same
	     * order.
	     */
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(this.typeName);
	        dest.writeInt(this.typeCode);
	    }

	    public WallPaperType(Parcel in) {
	    	this.typeName = in.readString();
	    	this.typeCode = in.readInt();
	    }

	    /**
	     * Android looks up this static CREATOR field by name to rebuild a WallPaperType from a
	     * Parcel.
	     */
	    public static final Parcelable.Creator<WallPaperType> CREATOR = new WallPaperTypeCreator();
	}
	
	public int position = 0;

	public WallPaperUnit() {
		super();
	}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitId);
        dest.writeString(this.wallpaperId);
        dest.writeString(this.unitName);
        dest.writeString(this.iconPath);
        dest.writeString(this.path);
        // writeValue records a type tag with the value, so a null wallpaperType comes back as null
        // and a set one is rebuilt through its CREATOR.
        dest.writeValue(this.wallpaperType);
        dest.writeString(this.recommendTime);
        dest.writeString(this.downloads);
        dest.writeInt(this.position);
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; changing one side alone shifts
     * every later field.
     */
    public WallPaperUnit(Parcel in) {
    	this.unitId = in.readString();
    	this.wallpaperId = in.readString();
    	this.unitName = in.readString();
    	this.iconPath = in.readString();
    	this.path = in.readString();
    	this.wallpaperType = new WallPaperType();
    	// The class loader lets readValue resolve the WallPaperType class recorded by writeValue.
    	this.wallpaperType = (WallPaperType) in.readValue(WallPaperType.class.getClassLoader());
    	this.recommendTime = in.readString();
    	this.downloads = in.readString();
    	this.position = in.readInt();
    }

    public static final Parcelable.Creator<WallPaperUnit> CREATOR = new WallPaperUnitCreator();
}
