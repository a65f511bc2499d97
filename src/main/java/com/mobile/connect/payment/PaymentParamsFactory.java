package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.debit.PWDebitCardType;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;

/**
 * Params factory for PWPayment.<br>
 * There are some specific factory methods for creating the params for a payment:
 * <ul>
 * <li>For credit cards use {@link #createCreditCardPaymentParams}
 * <li>for credit card tokenization use {@link #createCreditCardTokenizationParams}
 * <li>For debit cards use {@link #createDebitCardPaymentParams}
 * <li>for debit card tokenization use {@link #createDebitCardTokenizationParams}
 * <li>for direct debit use {@link #createNationalDirectDebitPaymentParams}
 * <li>for SEPA use {@link #createInternationalDirectDebitPaymentParams}
 * <li>for SEPA tokenization use {@link #createInternationalDirectDebitTokenizationParams}
 * <li>for tokenization with one click payments use {@link #createTokenPaymentParams}
 * </ul>
 * To give additional information for the payment use the following methods:
 * <ul>
 * <li> use {@link #createPaymentLocation} to create a PWPaymentLocation object and pass this object to {@link PWPaymentParams#setPaymentLocation}
 * <li> use {@link PWPaymentParams#setCaptureMethod} to set capture method
 * </ul>
 */
public class PaymentParamsFactory implements PWPaymentParamsFactory {
    @Override
    public PWPaymentParams createGenericPaymentParams(double amount, PWCurrency currency, String subject) throws PWException {
        // Generic params hold no scheme-specific entries. They serve as the base for the overloads
        // that take genericParams, which copy the customer details, location, capture method and
        // custom identifier into new params of another scheme.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.GENERIC, subject);
        return params;
    }

    @Override
    public PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject, String name, PWCreditCardType ccType, String ccNumber, String ccYear, String ccMonth, String ccCVV) throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.CREDIT_CARD, subject);
        // Card details are added only after the base checks pass. A PWException from either step
        // propagates, and no params object is returned.
        CreditCardParams.addCreditCardParams(params, name, ccType, ccNumber, ccYear, ccMonth, ccCVV);
        return params;
    }

    @Override
    public PWPaymentParams createCreditCardPaymentParams(PWPaymentParams genericParams, String name, PWCreditCardType ccType, String ccNumber, String ccYear, String ccMonth, String ccCVV) throws PWException {
        // Amount, currency and subject come from genericParams and go through the same checks as a
        // direct call.
        PaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.CREDIT_CARD);
        CreditCardParams.addCreditCardParams(params, name, ccType, ccNumber, ccYear, ccMonth, ccCVV);
        return params;
    }

    @Override
    public PWPaymentParams createCreditCardPaymentParams(double amount, PWCurrency currency, String subject) throws PWException {
        // BLANK_CREDIT_CARD gives params without any card details, which are to be provided later.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_CREDIT_CARD, subject);
        return params;
    }

    @Override
    public PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String name, String bankAccountNumber, String bankIdentifier, String bankCountry, String bankName) throws PWException {
        PWPaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_NATIONAL, subject);
        NationalDirectDebitParams.addDirectDebitParams(params, name, bankAccountNumber, bankIdentifier, bankCountry, bankName);
        return params;
    }

    @Override
    public PWPaymentParams createNationalDirectDebitPaymentParams(PWPaymentParams genericParams, String name, String bankAccountNumber, String bankIdentifier, String bankCountry, String bankName) throws PWException {
        PWPaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.DIRECT_DEBIT_NATIONAL);
        NationalDirectDebitParams.addDirectDebitParams(params, name, bankAccountNumber, bankIdentifier, bankCountry, bankName);
        return params;
    }

    @Override
    public PWPaymentParams createNationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException {
        // BLANK_DIRECT_DEBIT_NATIONAL gives params without bank account details.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_DIRECT_DEBIT_NATIONAL, subject);
        return params;
    }

    @Override
    public PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String name, String iban, String bic, String bankCountry, String bankName) throws PWException {
        PWPaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL, subject);
        InternationalDirectDebitParams.addDirectDebitParams(params, name, iban, bic, bankCountry, bankName);
        return params;
    }

    @Override
    public PWPaymentParams createInternationalDirectDebitPaymentParams(PWPaymentParams genericParams, String name, String iban, String bic, String bankCountry, String bankName) throws PWException {
        PWPaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL);
        InternationalDirectDebitParams.addDirectDebitParams(params, name, iban, bic, bankCountry, bankName);
        return params;
    }

    @Override
    public PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject) throws PWException {
        // BLANK_DIRECT_DEBIT_INTERNATIONAL gives params without IBAN or BIC.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_DIRECT_DEBIT_INTERNATIONAL, subject);
        return params;
    }

    @Override
    public PWPaymentParams createInternationalDirectDebitPaymentParams(double amount, PWCurrency currency, String subject, String iban, String bic, String accountholderName, String mandateID, String dueDate, String dateOfSignature) throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL, subject);
        // This overload takes mandate data instead of bank country and bank name, and it goes
        // through the six-argument addDirectDebitParams.
        InternationalDirectDebitParams.addDirectDebitParams(params, iban, bic, accountholderName, mandateID, dueDate, dateOfSignature);
        return params;
    }

    @Override
    public PWPaymentParams createInternationalDirectDebitTokenizationParams(String iban, String bic, String accountholderName, String mandateID, String dueDate, String dateOfSignature) throws PWException {
        // Tokenization is built as a payment of 0.01 in EURO with the fixed subject "direct debit
        // tokenization", through the mandate-based overload. The caller cannot choose the amount
        // or currency.
        return createInternationalDirectDebitPaymentParams(0.01, PWCurrency.EURO, "direct debit tokenization", iban, bic, accountholderName, mandateID, dueDate, dateOfSignature);
    }

    @Override
    public PWPaymentLocation createPaymentLocation(double latitude, double longitude, int accuracy) {
        // Coordinates and accuracy are passed to PaymentLocation unchanged. Attach the result with
        // setPaymentLocation.
        return new PaymentLocation(latitude, longitude, accuracy);
    }

    /**
     * Creates the params for a payment with a token that was used before.
     *
     * @param subject  The optional subject of the payment may be null.
     * @return params for starting a payment.
     */
    @Override
    public PWPaymentParams createTokenPaymentParams(String token, double amount, PWCurrency currency, String subject) throws PWException {
        // This gives the same result as the overload that takes the token last. Only the parameter
        // order differs.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.TOKEN, subject);
        TokenParams.addTokenParams(params, token);
        return params;
    }

    /**
     * Creates the params for a payment with a token that was used before.
     *
     * @param amount   a non-negative amount.
     * @param currency The currency of the payment the currency
     * @param subject  The optional subject of the payment may be null.
     * @return params for starting a payment.
     */
    @Override
    public PWPaymentParams createTokenPaymentParams(double amount, PWCurrency currency, String subject, String token) throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.TOKEN, subject);
        TokenParams.addTokenParams(params, token);
        return params;
    }

    @Override
    public PWPaymentParams createTokenPaymentParams(PWPaymentParams genericParams, String token) throws PWException {
        // Customer details come from genericParams, and the token is added on top of them.
        PaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.TOKEN);
        TokenParams.addTokenParams(params, token);
        return params;
    }

    @Override
    public PWPaymentParams createCreditCardTokenizationParams(String name, PWCreditCardType type, String number, String expiryYear, String expiryMonth, String cvv) throws PWException {
        // Card tokenization is a payment of 0.01 in EURO with an empty subject, through the full
        // credit card overload. Its card checks apply unchanged.
        return createCreditCardPaymentParams(0.01, PWCurrency.EURO, "", name, type, number, expiryYear, expiryMonth, cvv);
    }

    @Override
    public PWPaymentParams createInternationalDirectDebitTokenizationParams(String name, String iban, String bic, String bankCountry) throws PWException {
        // No bank name is taken here, so "" is passed for it.
        return createInternationalDirectDebitPaymentParams(0.01, PWCurrency.EURO, "", name, iban, bic, bankCountry, "");
    }

    /**
     * Parameters for a debit card transaction
     * Returns a params object without debit card properties. To create params with debit card properties use {@link #createDebitCardPaymentParams(double, PWCurrency, String, String, PWDebitCardType, String, String, String, String)}
     * @return params object for a debit card transaction. You have to set the debit card properties
     */
    @Override
    public PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject) throws PWException {
        // BLANK_DEBIT_CARD gives params without any card details, which are to be provided later.
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.BLANK_DEBIT_CARD, subject);
        return params;
    }

    /**
     * @return params object for a debit card transaction.
     */
    @Override
    public PWPaymentParams createDebitCardPaymentParams(double amount, PWCurrency currency, String subject, String name, PWDebitCardType type, String number, String expiryYear, String expiryMonth, String CVV) throws PWException {
        PaymentParams params = new PaymentParams(amount, currency, PWPaymentScheme.DEBIT_CARD, subject);
        DebitCardParams.addDebitCardParams(params, name, type, number, expiryYear, expiryMonth, CVV);
        return params;
    }

    @Override
    public PWPaymentParams createDebitCardTokenizationParams(String name, PWDebitCardType type, String number, String expiryYear, String expiryMonth, String cvv) throws PWException {
        // Debit card tokenization uses the same fixed 0.01 EURO payment and empty subject as
        // credit card tokenization.
        return createDebitCardPaymentParams(0.01, PWCurrency.EURO, "", name, type, number, expiryYear, expiryMonth, cvv);
    }


    @Override
    public PWPaymentParams createDebitCardPaymentParams(PWPaymentParams genericParams, String name, PWDebitCardType type, String number, String expiryYear, String expiryMonth, String CVV) throws PWException {
        PaymentParams params = new PaymentParams(genericParams, PWPaymentScheme.DEBIT_CARD);
        DebitCardParams.addDebitCardParams(params, name, type, number, expiryYear, expiryMonth, CVV);
        return params;
    }
}
