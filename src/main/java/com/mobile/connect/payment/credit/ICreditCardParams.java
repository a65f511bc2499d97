package com.mobile.connect.payment.credit;

/**
 * Read-only view of the credit card values held in a payment parameter set, plus a way to mask the
 * sensitive ones.
 */
public interface ICreditCardParams {
    /**
     * Get the name of the account card holder
     */
    public String getName();

    /**
     * Get payment card type (VISA, MASTERCARD, DINERS...)
     */
    public PWCreditCardType getCCType();

    /**
     * Get payment card number
     */
    public String getCCNumber();

    /**
     * Get payment card expiry date year
     */
    public String getCCYear();

    /**
     * Get payment card expiry date month
     */
    public String getCCMonth();

    /**
     * Get payment card CVV number
     */
    public String getCCCVV();

    /**
     * Masks all relevant values in this instance.
     */
    public void mask();
}
