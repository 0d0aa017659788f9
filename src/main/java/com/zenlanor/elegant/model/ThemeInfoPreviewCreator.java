/*
 * Parcelable creator for the nested ThemeInfoModel.Preview type: rebuilds a Preview from a Parcel
 * via its constructor and allocates Preview arrays of the requested size.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeInfoPreviewCreator
  implements Parcelable.Creator<ThemeInfoModel.Preview>
{
  public final ThemeInfoModel.Preview createFromParcel(Parcel parcel)
  {
    return new ThemeInfoModel.Preview(parcel);
  }

  public final ThemeInfoModel.Preview[] newArray(int size)
  {
    return new ThemeInfoModel.Preview[size];
  }
}
