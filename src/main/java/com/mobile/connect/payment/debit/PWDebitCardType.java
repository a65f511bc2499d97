/*
 * Lists the debit card brands, each with the identifier that DebitCardParams stores under dc_type
 * and reads back through getByIdentifier.
 */
package com.mobile.connect.payment.debit;

/**
 * Available debit card types in {@link com.mobile.connect.payment.debit.DebitCardParams}.
 */
public enum PWDebitCardType {

    /** maestro */
    MAESTRO("maestro");

    private String _identifier;

    PWDebitCardType(String identifier) {
        _identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }

    /**
     * Returns null for an unknown or null identifier, and DebitCardParams.getType passes that null
     * on.
     */
    public static PWDebitCardType getByIdentifier(String identifier) {
        for(PWDebitCardType type : values()) {
            if(type.getIdentifier().equals(identifier)) {
                return type;
            }
        }
        return null;
    }
}
