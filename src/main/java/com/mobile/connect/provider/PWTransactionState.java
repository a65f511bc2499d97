/*
 * Lifecycle states a transaction can report, from created to preauthorized or completed.
 */
package com.mobile.connect.provider;

public enum PWTransactionState {

    INITIALIZED_NOT_PROCESSED,

    PREAUTHORIZED,

    COMPLETED_OK,
    
    UNKNOWN
}
