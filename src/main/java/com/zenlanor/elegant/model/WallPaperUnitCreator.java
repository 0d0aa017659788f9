package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for WallPaperUnit; reading is done by its Parcel constructor.
 */
final class WallPaperUnitCreator implements Parcelable.Creator<WallPaperUnit> {

  public final WallPaperUnit createFromParcel(Parcel parcel) {
    return new WallPaperUnit(parcel);
  }

  public final WallPaperUnit[] newArray(int size) {
    return new WallPaperUnit[size];
  }
}
