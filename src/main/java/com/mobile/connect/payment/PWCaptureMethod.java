/*
 * Lists how payment data was captured, each method with a text identifier, and passes a constant
 * through an Android Parcel as its ordinal.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

public enum PWCaptureMethod implements Parcelable {

  PWUnknownCaptureMethod(""),
  PWManualEntry("manual");

  private String _identifier;

  PWCaptureMethod(String identifier) {
    _identifier = identifier;
  }

  public String getIdentifier() {
    return _identifier;
  }

  /**
   * Identifiers are compared exactly, and a null or unmatched identifier falls back to
   * PWUnknownCaptureMethod rather than null.
   */
  public static PWCaptureMethod getByIdentifier(String identifier) {

    for (PWCaptureMethod method : PWCaptureMethod.values()) {
      if (method.getIdentifier().equals(identifier)) return method;
    }

    return PWUnknownCaptureMethod;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the ordinal is written, so reordering the constants changes what createFromParcel
    // rebuilds from it.
    dest.writeInt(this.ordinal());
  }

  public static final Parcelable.Creator<PWCaptureMethod> CREATOR = new Parcelable.Creator<PWCaptureMethod>() {

    @Override
    public PWCaptureMethod createFromParcel(Parcel source) {
      return PWCaptureMethod.values()[source.readInt()];
    }

    @Override
    public PWCaptureMethod[] newArray(int size) {
      return new PWCaptureMethod[size];
    }

  };
}
