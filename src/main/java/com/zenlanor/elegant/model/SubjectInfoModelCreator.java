/*
 * Parcelable creator for SubjectInfoModel: rebuilds an instance by passing the Parcel to its
 * constructor and allocates typed arrays of the requested size.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectInfoModelCreator
  implements Parcelable.Creator<SubjectInfoModel>
{
  public final SubjectInfoModel createFromParcel(Parcel parcel)
  {
    return new SubjectInfoModel(parcel);
  }

  public final SubjectInfoModel[] newArray(int size)
  {
    return new SubjectInfoModel[size];
  }
}
