/*
 * Lists the four transaction methods with the two-letter payment code each sends as
 * transactionType, and maps a code back to its method.
 */
package com.mobile.connect.provider.async;

public enum TransactionMethod {
    PREAUTHORIZATION("PA"),
    CAPTURE         ("CP"),
    DEBIT           ("DB"),
    REGISTRATION    ("RG");

    private final String _paymentCode;

    private TransactionMethod(final String paymentCode) {
        _paymentCode = paymentCode;
    }

    public String getPaymentCode() {
        return _paymentCode;
    }

    /**
     * Uses an exact, case-sensitive match, e.g. "CP" gives CAPTURE; an unknown code throws
     * IllegalArgumentException.
     */
    public static TransactionMethod transactionMethodForPaymentCode(final String paymentCode) {
        for (final TransactionMethod method : TransactionMethod.values()) {
            if (paymentCode.equals(method._paymentCode)) {
                return method;
            }
        }
        throw new IllegalArgumentException("Unknown Transaction Method");
    }
}
