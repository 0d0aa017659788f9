package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.e.b.a.a_2;
import com.e.b.a.b_2;

public class WallPaperUnit implements Parcelable {

	@a_2
	@b_2(a = "id")
	public String unitId = "";
	
	@a_2
	@b_2(a = "wallpaperId")
	public String wallpaperId = "";
	
	@a_2
	@b_2(a = "name")
	public String unitName = "";
	
	@a_2
	@b_2(a = "iconPath")
	public String iconPath = "";
	
	@a_2
	@b_2(a = "path")
	public String path = "";
	
	@a_2
	@b_2(a = "wallpaperType")
	public WallPaperType wallpaperType = null;
	
	@a_2
	@b_2(a = "recommendTime")
	public String recommendTime = "";
	
	@a_2
	@b_2(a = "downloads")
	public String downloads = "";
	
	/**
	 * Parcel layout is typeName then typeCode; the Parcel constructor below must read them in that
	 * same order.
	 */
	public static class WallPaperType implements Parcelable {
		
		@a_2
		@b_2(a = "name")
		public String typeName = "";
		
		@a_2
		@b_2(a = "type")
		public int  typeCode = 0;
		
		public WallPaperType() {
			super();
		}
		
	    public int describeContents() {
	        return 0;
	    }

	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(this.typeName);
	        dest.writeInt(this.typeCode);
	    }

	    public WallPaperType(Parcel in) {
	    	this.typeName = in.readString();
	    	this.typeCode = in.readInt();
	    }

	    public static final Parcelable.Creator<WallPaperType> CREATOR = new WallPaperTypeCreator();
	}
	
	public int position = 0;

	public WallPaperUnit() {
		super();
	}

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel carries no field names, so this write order must match the Parcel constructor
     * exactly; reordering one side shifts every later read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitId);
        dest.writeString(this.wallpaperId);
        dest.writeString(this.unitName);
        dest.writeString(this.iconPath);
        dest.writeString(this.path);
        // writeValue also records the type, so a null wallpaperType round-trips; readValue then
        // needs a class loader that can resolve WallPaperType.
        dest.writeValue(this.wallpaperType);
        dest.writeString(this.recommendTime);
        dest.writeString(this.downloads);
        dest.writeInt(this.position);
    }

    public WallPaperUnit(Parcel in) {
    	this.unitId = in.readString();
    	this.wallpaperId = in.readString();
    	this.unitName = in.readString();
    	this.iconPath = in.readString();
    	this.path = in.readString();
    	this.wallpaperType = new WallPaperType();
    	this.wallpaperType = (WallPaperType) in.readValue(WallPaperType.class.getClassLoader());
    	this.recommendTime = in.readString();
    	this.downloads = in.readString();
    	this.position = in.readInt();
    }

    public static final Parcelable.Creator<WallPaperUnit> CREATOR = new WallPaperUnitCreator();
}
