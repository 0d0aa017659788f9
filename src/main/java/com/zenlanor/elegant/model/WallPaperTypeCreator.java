package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for WallPaperUnit.WallPaperType; reading is done by its Parcel constructor.
 */
final class WallPaperTypeCreator implements Parcelable.Creator<WallPaperUnit.WallPaperType> {

  public final WallPaperUnit.WallPaperType createFromParcel(Parcel parcel) {
    return new WallPaperUnit.WallPaperType(parcel);
  }

  public final WallPaperUnit.WallPaperType[] newArray(int size) {
    return new WallPaperUnit.WallPaperType[size];
  }
}
