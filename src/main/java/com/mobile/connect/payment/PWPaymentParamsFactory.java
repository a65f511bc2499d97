package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.PWDebitCardType;

/**
 * Builds PWPaymentParams for each payment scheme. The methods come in three forms. The first takes
 * amount, currency and subject only, giving a blank scheme whose details are added later. The
 * second takes an existing params object and adds card, account or mandate details to it. The
 * third does both at once. Tokenization methods take a registration id instead of an amount and
 * register the card or account as a token. Token payment methods either start new params with a
 * token id or attach one to existing params. Every method except createPaymentLocation may throw
 * PWException when a field is not valid. For direct debit, the international variants use IBAN and
 * BIC, while the national variants use a routing number and an account number; both accept an
 * optional mandate. createPaymentLocation never throws; a negative accuracy is stored as 0.
 */
public interface PWPaymentParamsFactory {

  /**
   * Creates a GenericPaymentParams object, which is used in order to make GenericPayments (as long as you know what you are doing)
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createGenericPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * @param registrationId
   *    subscriber registration id
   * @param amount
   *    the amount
   * @param currency
   *    the currency
   * @param subject
   *    the subject
   * @throws PWException
   *    if one of the fields is not valid
   */
  PWPaymentParams createTokenPaymentParams(String registrationId, double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * Add a tokenId (from a previous tokenization) to an existing PaymentParams for a tokenPayment
   *
   * @param paymentParams
   *    PaymentParams that the token will be added to (e.g. params for a DirectDebit)
   *
   * @param tokenId
   *    the token id
   */
  public PWPaymentParams createTokenPaymentParams(PWPaymentParams paymentParams, String tokenId) throws PWException;

  /**
   * @param amount
   *    the amount
   * @param currency
   *    the currency
   * @param subject
   *    the subject
   * @param tokenId
   *    the token id
   * @throws PWException
   *    if one of the fields is not valid
   */
  PWPaymentParams createTokenPaymentParams(double amount, PWCurrency currency, String subject, String tokenId) throws PWException;

  /**
   * Creates a CreditCardPaymentParams object, which is used in order to make CreditCardPayments
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   * 
   * @param amount
   * @param currency
   * @param subject
   * @param holder
   * @param type
   * @param number
   * @param expirationMonth
   * @param expirationYear
   * @param cvv
   *
   */
  PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject, String holder, PWCreditCardType type, String number, String expirationMonth,
      String expirationYear, String cvv) throws PWException;

  /**
   * Creates a CreditCardPaymentParams object without card details
   */
  PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;
  /**
   * @param paymentParams
   *    the payment params the card details are added to
   * @param holder
   *    the holder
   * @param type
   *    the type
   * @param number
   *    the number
   * @param month
   *    the month
   * @param year
   *    the year
   * @param cvv
   *    the cvv
   * @throws PWException
   *    if one of the fields is not valid
   */
  PWPaymentParams createCreditCardPaymentParams(PWPaymentParams paymentParams, String holder, PWCreditCardType type, String number, String month, String year, String cvv) throws PWException;

  /**
   * Creates a CreditCardPaymentParams object, which is used in order to register a CreditCard as a token
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createCreditCardTokenizationParams(String registrationId, PWCreditCardType type, String holder, String number, String month, String year) throws PWException;

  /**
   * Creates a DebitCardPaymentParams object without card details.
   */
  PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * Creates a DebitCardPaymentParams object with card details.
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject, String holder, PWDebitCardType type, String number, String month, String year, String cvv) throws PWException;

  /**
   * Adds debit card details to existing PaymentParams
   *
   * @param paymentParams
   *  the payment params the card details are added to
   * @param holder
   *  the holder
   * @param type
   *  the type
   * @param number
   *  the number
   */
  PWPaymentParams createDebitCardPaymentParams(PWPaymentParams paymentParams, String holder, PWDebitCardType type, String number, String month, String year, String cvv) throws PWException;

  /**
   * Creates a DebitCardPaymentParams object, which is used in order to register a DebitCard as a token
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createDebitCardTokenizationParams(String registrationId, PWDebitCardType type, String holder, String number, String month, String year) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make International DirectDebitPayments
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String holder, String iban, String bic, String bankInstitution, String mandate) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make International DirectDebitPayments
   * This one does not set the mandate
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * Add a new mandate to an existing PaymentParams to be able to do international DirectDebitPayments
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(PWPaymentParams paymentParams, String holder, String iban, String bic, String bankInstitution, String mandate) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make International DirectDebitPayments
   * with a mandate date
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String holder, String iban, String bic, String bankInstitution, String mandate, String mandateDate) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to register an InternationalDirectDebit as a token
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitTokenizationParams(String registrationId, String holder, String iban, String bic) throws PWException;
  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to register an InternationalDirectDebit as a token after direct debit
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitTokenizationParams(String registrationId, String holder, String iban, String bic, String bankInstitution, String mandateReference) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make NationalDirectDebitPayments
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String holder, String routingNumber, String accountNumber, String bankInstitution, String mandate)
      throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make NationalDirectDebitPayments
   * This one does not set the mandate
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * Add a new mandate to an existing PaymentParams to be able to do national DirectDebitPayments
   *
   */
  PWPaymentParams createNationalDirectDebitPaymentParams(PWPaymentParams paymentParams, String holder, String routingNumber, String accountNumber, String bankInstitution, String mandate) throws PWException;

  /*
  * Creates a PaymentLocation object which can be set on a PaymentParams object, so it can
  * be sent along with a payment.
  *
  * Parameters:
  *     latitude - as a double value, decimal degrees format
  *     longitude - as a double value, decimal degrees format
  *     accuracy - as integer value, negative values are stored as 0
  */
  PWPaymentLocation createPaymentLocation(double latitude, double longitude, int accuracy);
  
}
