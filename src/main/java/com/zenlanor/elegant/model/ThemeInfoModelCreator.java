/*
 * Parcelable creator for ThemeInfoModel: hands the Parcel to the model's Parcel constructor and
 * allocates typed arrays of a given size.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeInfoModelCreator
  implements Parcelable.Creator<ThemeInfoModel>
{
  public final ThemeInfoModel createFromParcel(Parcel parcel)
  {
    return new ThemeInfoModel(parcel);
  }

  public final ThemeInfoModel[] newArray(int size)
  {
    return new ThemeInfoModel[size];
  }
}
