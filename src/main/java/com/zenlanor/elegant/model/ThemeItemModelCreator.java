/*
 * Parcelable creator for ThemeItemModel: hands the Parcel to the model's Parcel constructor and
 * allocates typed arrays of a given size.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeItemModelCreator
  implements Parcelable.Creator<ThemeItemModel>
{
  public final ThemeItemModel createFromParcel(Parcel parcel)
  {
    return new ThemeItemModel(parcel);
  }

  public final ThemeItemModel[] newArray(int size)
  {
    return new ThemeItemModel[size];
  }
}
