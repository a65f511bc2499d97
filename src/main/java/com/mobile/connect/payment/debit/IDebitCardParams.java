package com.mobile.connect.payment.debit;

/**
 * Read-only view of debit card values held in a payment parameter set; start date and issue number
 * may be absent.
 */
public interface IDebitCardParams {
    /**
     * Get the name of the account card holder
     */
    public String getName();

    /**
     * Get payment card number
     */
    public String getNumber();

    /**
     * Get payment card expiry date year
     */
    public String getExpiryYear();

    /**
     * Get payment card expiry date month
     */
    public String getExpiryMonth();

    /**
     * Get payment card CVV number
     */
    public String getCVV();

    /**
     * Get the payment card type (currently only the Maestro card type is supported)
     * {@link PWDebitCardType}
     */
    public PWDebitCardType getType();

    /**
     * Get the payment card start year (optional)
     */
    public String getStartYear();

    /**
     * Get the payment card start month (optional)
     */
    public String getStartMonth();

    /**
     * Get the payment card issue number (optional)
     */
    public String getIssueNumber();

    /**
     * Masks all relevant values in this instance.
     */
    public void mask();
}
