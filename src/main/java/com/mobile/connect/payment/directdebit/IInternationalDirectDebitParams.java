package com.mobile.connect.payment.directdebit;

/**
 * This is an interface for accessing international direct debit params.
 * International direct debit methods include different national direct debit methods
 * (e.g. SEPA).
 */
public interface IInternationalDirectDebitParams {
    String getIBAN();

    String getBIC();

    String getBankCountryCode();

    String getName();

    String getBankName();

    /**
     * Replaces the stored IBAN with a shortened form in place, so later reads see only the masked
     * value.
     */
    void mask();
}
