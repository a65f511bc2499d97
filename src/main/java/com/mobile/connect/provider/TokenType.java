/*
 * Maps payment schemes to two-letter token prefixes and back. addPrefix joins the prefix, a dot
 * and the raw token; tokenTypeForToken reads the first two characters; rawToken drops the first
 * three. The three therefore work together only on tokens in the "xx.rest" form that addPrefix
 * produces.
 */
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentScheme;

/**
 * Extend the PWPaymentScheme enum with common variables and methods
 */
public enum TokenType {

    /** Schemes, which accept credit card transaction **/
    PWCreditToken("cc", PWPaymentScheme.CREDIT_CARD),

    /** Schemes, which accept direct debit transaction */
    PWDirectDebitToken("dd", PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL),

    /** Schemes, which accept debit Card transaction */
    PWDebitCardToken("dc", PWPaymentScheme.DEBIT_CARD);

    private String tokenPrefix;

    private final PWPaymentScheme paymentScheme;

    private TokenType(String tokenPrefix, PWPaymentScheme paymentScheme) {
        this.tokenPrefix = tokenPrefix;
        this.paymentScheme = paymentScheme;
    }

    public PWPaymentScheme getPaymentScheme() {
        return paymentScheme;
    }

    /**
     * Both direct-debit schemes map to PWDirectDebitToken and any other scheme returns null, so
     * reading the scheme back from a token yields DIRECT_DEBIT_INTERNATIONAL even when it started
     * as a national one.
     */
    public static TokenType valueOf(PWPaymentScheme paymentScheme) {
        switch (paymentScheme) {
        case CREDIT_CARD:
            return PWCreditToken;
        case DIRECT_DEBIT_NATIONAL:
        case DIRECT_DEBIT_INTERNATIONAL:
            return PWDirectDebitToken;
        case DEBIT_CARD:
            return PWDebitCardToken;
        default:
            return null;
        }
    }

    /**
     * Add a prefix to tokens that indicate the payment type
     */
    public static String addPrefix(String token, PWPaymentScheme paymentScheme) {
        // Example: token "4711" with CREDIT_CARD gives "cc.4711". The scheme must be one that
        // valueOf maps to a type, since the prefix is read from that result.
        return valueOf(paymentScheme).tokenPrefix + "." + token;
    }

    public static TokenType tokenTypeForToken(String token) {
        // A token shorter than two characters makes substring throw; an unrecognised prefix yields
        // null.
        String prefix = token.substring(0, 2);
        if (prefix.equals("cc")) {
            return PWCreditToken;
        } else if (prefix.equals("dd")) {
            return PWDirectDebitToken;
        } else if (prefix.equals("dc")) {
            return PWDebitCardToken;
        }
        return null;
    }

    public static PWPaymentScheme paymentSchemeForToken(String token) {
        TokenType tokenType = tokenTypeForToken(token);
        return tokenType != null ? tokenType.paymentScheme : null;
    }

    public static String rawToken(String prefixedToken) {
        // Assumes two prefix characters plus the dot, so "cc.4711" becomes "4711".
        return prefixedToken.substring(3);
    }
}
