package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.PWDebitCardType;

/**
 * Builds PWPaymentParams for each payment scheme. The methods come in three forms. The first takes
 * amount, currency and subject only, giving a blank scheme whose details are added later. The
 * second takes an existing params object and adds card or account details to it. The third does
 * both at once. Tokenization methods take no amount and register the card or account as a token.
 * Token payment methods either start new params with a token id or attach one to existing params.
 * Every method except createPaymentLocation may throw PWException when a field is not valid. For direct debit, the international variants use IBAN and
 * BIC and may carry a mandate, while the national variants use an account number and a bank
 * identifier. createPaymentLocation never throws; a negative accuracy is stored as 0.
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
   * @param token
   *    the token
   * @param amount
   *    the amount
   * @param currency
   *    the currency
   * @param subject
   *    the subject
   * @throws PWException
   *    if one of the fields is not valid
   */
  PWPaymentParams createTokenPaymentParams(String token, double amount, PWCurrency currency, String subject) throws PWException;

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
   * @param expirationYear
   * @param expirationMonth
   * @param cvv
   *
   */
  PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject, String holder, PWCreditCardType type, String number, String expirationYear,
      String expirationMonth, String cvv) throws PWException;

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
   * @param year
   *    the year
   * @param month
   *    the month
   * @param cvv
   *    the cvv
   * @throws PWException
   *    if one of the fields is not valid
   */
  PWPaymentParams createCreditCardPaymentParams(PWPaymentParams paymentParams, String holder, PWCreditCardType type, String number, String year, String month, String cvv) throws PWException;

  /**
   * Creates a CreditCardPaymentParams object, which is used in order to register a CreditCard as a token
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createCreditCardTokenizationParams(String holder, PWCreditCardType type, String number, String year, String month, String cvv) throws PWException;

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
  PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject, String holder, PWDebitCardType type, String number, String year, String month, String cvv) throws PWException;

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
  PWPaymentParams createDebitCardPaymentParams(PWPaymentParams paymentParams, String holder, PWDebitCardType type, String number, String year, String month, String cvv) throws PWException;

  /**
   * Creates a DebitCardPaymentParams object, which is used in order to register a DebitCard as a token
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createDebitCardTokenizationParams(String holder, PWDebitCardType type, String number, String year, String month, String cvv) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make International DirectDebitPayments
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String holder, String iban, String bic, String bankCountry, String bankName) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make International DirectDebitPayments
   * This one sets no account details
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * Adds international bank account details to an existing PaymentParams to be able to do international DirectDebitPayments
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(PWPaymentParams paymentParams, String holder, String iban, String bic, String bankCountry, String bankName) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make International DirectDebitPayments
   * with a mandate date
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String iban, String bic, String holder, String mandateId, String dueDate, String dateOfSignature) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to register an InternationalDirectDebit as a token
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitTokenizationParams(String holder, String iban, String bic, String bankCountry) throws PWException;
  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to register an InternationalDirectDebit as a token after direct debit
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createInternationalDirectDebitTokenizationParams(String iban, String bic, String holder, String mandateId, String dueDate, String dateOfSignature) throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make NationalDirectDebitPayments
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String holder, String accountNumber, String bankIdentifier, String bankCountry, String bankName)
      throws PWException;

  /**
   * Creates a DirectDebitPaymentParams object, which is used in order to make NationalDirectDebitPayments
   * This one sets no account details
   *
   * @return PaymentParams
   * @throws PWException if one of the fields is not valid
   */
  PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException;

  /**
   * Adds national bank account details to an existing PaymentParams to be able to do national DirectDebitPayments
   *
   */
  PWPaymentParams createNationalDirectDebitPaymentParams(PWPaymentParams paymentParams, String holder, String accountNumber, String bankIdentifier, String bankCountry, String bankName) throws PWException;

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
