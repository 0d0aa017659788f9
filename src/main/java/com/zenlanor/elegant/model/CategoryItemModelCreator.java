package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for CategoryItemModel; reading is done by its Parcel constructor.
 */
final class CategoryItemModelCreator
  implements Parcelable.Creator<CategoryItemModel>
{
  public final CategoryItemModel createFromParcel(Parcel parcel)
  {
    return new CategoryItemModel(parcel);
  }

  public final CategoryItemModel[] newArray(int size)
  {
    return new CategoryItemModel[size];
  }
}
