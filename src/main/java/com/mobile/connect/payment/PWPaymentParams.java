package com.mobile.connect.payment;

import android.os.Parcelable;

import java.util.Map;

/**
 * Holds everything one payment needs. It is a Parcelable so it can travel between Android
 * components. The getParams map carries the scheme-specific fields, such as "cc_number",
 * "cc_name", "dd_account_number" or "dd_name", which AccountFactory reads by key. The customer and
 * address setters are optional extras; the scheme, amount and currency are fixed by whichever
 * factory method created the object.
 */
public interface PWPaymentParams extends Parcelable {

  /**
   * Getter for the scheme
   * 
   * @return The scheme of the payment
   */
  PWPaymentScheme getScheme();

  /**
   * @return the amount
   */
  double getAmount();

  /**
   * @return the currency
   */
  PWCurrency getCurrency();

  /**
   * Getter for given name
   *
   * @return Given name
   */
  String getCustomerGivenName();

  /**
   * Getter for family name
   *
   * @return Family name
   */
  String getCustomerFamilyName();

  /**
   * Getter for email
   *
   * @return Email
   */
  String getCustomerEmail();

  /**
   * Getter for street
   *
   * @return Street
   */
  String getCustomerAddressStreet();

  /**
   * Getter for city
   *
   * @return City
   */
  String getCustomerAddressCity();

  /**
   * Getter for country code
   *
   * @return Country code
   */
  String getCustomerAddressCountryCode();

  /**
   * Getter for zip
   *
   * @return Zip
   */
  String getCustomerAddressZip();

  /**
   * @return the subject
   */
  String getSubject();

  /**
   * Getter for customIdentifier
   *
   * @return CustomIdentifier
   */
  String getCustomIdentifier();

  /**
   * Getter for customer IP
   *
   * @return Customer IP
   */
  String getCustomerIP();

  /**
   * Getter for state
   *
   * @return State
   */
  String getCustomerAddressState();

  /**
   * Getter for Map<String, String>
   *
   * @return Map<String, String>
   */
  Map<String, String> getParams();

  /**
   * @param subject
   *          the subject to set
   */
  void setSubject(String subject);

  /**
   * Setter for givenName
   *
   * @param name
   *          Given name
   */
  void setCustomerGivenName(String name);

  /**
   * Setter for familyName
   *
   * @param name
   *          Family name
   */
  void setCustomerFamilyName(String name);

  /**
   * Setter for email
   *
   * @param email
   *          Email
   */
  void setCustomerEmail(String email);

  /**
   * Setter for street
   *
   * @param street
   *          Street
   */
  void setCustomerAddressStreet(String street);

  /**
   * Setter for city
   *
   * @param city
   *          City
   */
  public void setCustomerAddressCity(String city);

  /**
   * Setter for customerAddressCountry
   *
   * @param customerAddressCountry
   *          CustomerAddressCountry
   */
  public void setCustomerAddressCountryCode(String customerAddressCountry);

  /**
   * Setter for zip
   *
   * @param zip
   *          Zip
   */
  void setCustomerAddressZip(String zip);

  /**
   * Setter for customIdentifier
   *
   * @param customIdentifier
   *          CustomIdentifier
   */
  public void setCustomIdentifier(String customIdentifier);

  /**
   * Setter for customer IP
   *
   * @param customerIP
   *          Customer IP
   */
  void setCustomerIP(String customerIP);

  /**
   * Setter for state
   *
   * @param state
   *          State
   */
  void setCustomerAddressState(String state);

  /**
   * The capture method records how the payment data was entered; see PWCaptureMethod for the known
   * values.
   */
  void setCaptureMethod(PWCaptureMethod captureMethod);

  /**
   * Attaches a location made by PWPaymentParamsFactory.createPaymentLocation, so it is sent along
   * with the payment.
   */
  void setPaymentLocation(PWPaymentLocation paymentLocation);

  /**
   * Returns the capture method last set on these params.
   */
  PWCaptureMethod getCaptureMethod();

  /**
   * Returns the location last set on these params.
   */
  PWPaymentLocation getPaymentLocation();

}
