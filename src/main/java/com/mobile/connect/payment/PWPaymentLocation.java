package com.mobile.connect.payment;

import android.os.Parcelable;

/**
 * Where a payment was made. Made by PWPaymentParamsFactory.createPaymentLocation and attached with
 * PWPaymentParams.setPaymentLocation; the values are read back as formatted strings.
 */
public interface PWPaymentLocation extends Parcelable {

  /**
   * Six decimals: a latitude of 51.38 reads back as "51.380000".
   */
  String getLatitude();

  String getLongitude();

  /**
   * A location made with accuracy -5 reads back "0".
   */
  String getAccuracy();

  void setLatitude(double latitude);

  void setLongitude(double longitude);

  void setAccuracy(int accuracy);

}
