package com.mobile.connect.payment.directdebit;

/**
 * This is an interface for accessing national direct debit params.
 */
public interface INationalDirectDebitParams {
    String getBankAccountNumber();

    String getBankIdentifier();

    String getBankCountryCode();

    String getName();

    String getBankName();

    /**
     * Replaces the stored account number in place; later reads return only the masked value.
     */
    void mask();
}
