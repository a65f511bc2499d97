/*
 * Read-only view of a status query result: mobile identifier and state.
 */
package com.mobile.connect.provider;

public interface PWTransactionStatus {

    public PWTransactionState getTransactionState();

    public String getMobileIdentifier();
}
