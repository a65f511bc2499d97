/*
 * Names the payment schemes a PWPaymentParams can report, and passes each one through an Android
 * Parcel as its ordinal.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

public enum PWPaymentScheme implements Parcelable {

  GENERIC
  , BLANK_CREDIT_CARD
  , BLANK_DIRECT_DEBIT_NATIONAL
  , BLANK_DIRECT_DEBIT_INTERNATIONAL
  , CREDIT_CARD
  , DEBIT_CARD
  , BLANK_DEBIT_CARD
  , DIRECT_DEBIT_NATIONAL
  , DIRECT_DEBIT_INTERNATIONAL
  , TOKEN;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.ordinal());
  }

  public static final Parcelable.Creator<PWPaymentScheme> CREATOR = new Parcelable.Creator<PWPaymentScheme>() {

    @Override
    public PWPaymentScheme createFromParcel(Parcel source) {
      // The ordinal read back is used as an index into values(), so writer and reader need the
      // same constant order. With ten constants, valid indexes are 0 to 9.
      return PWPaymentScheme.values()[source.readInt()];
    }

    @Override
    public PWPaymentScheme[] newArray(int size) {
      return new PWPaymentScheme[size];
    }

  };

}
