/*
 * Parcelable creator for WallPaperCategoryUnit: rebuilds a unit by passing the Parcel to its
 * constructor and allocates arrays of the requested length.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperCategoryUnitCreator
implements Parcelable.Creator<WallPaperCategoryUnit> {

  public final WallPaperCategoryUnit createFromParcel(Parcel parcel) {
    return new WallPaperCategoryUnit(parcel);
  }

  public final WallPaperCategoryUnit[] newArray(int i) {
    return new WallPaperCategoryUnit[i];
  }
  
}
