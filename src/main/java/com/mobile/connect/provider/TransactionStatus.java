/*
 * Plain mutable holder implementing PWTransactionStatus, pairing a mobile identifier with a
 * transaction state. It is either built complete through the two-argument constructor or built
 * empty and filled by the setters. With the no-argument constructor, both getters return null
 * until set.
 */
package com.mobile.connect.provider;

public class TransactionStatus implements PWTransactionStatus {

    private String _mobileIdentifier;
    private PWTransactionState _transactionState;

    public TransactionStatus() {
    }

    public TransactionStatus(String mobileIdentifier, PWTransactionState transactionState) {
        _mobileIdentifier = mobileIdentifier;
        _transactionState = transactionState;
    }

    @Override
    public String getMobileIdentifier() {
        return _mobileIdentifier;
    }

    @Override
    public PWTransactionState getTransactionState() {
        return _transactionState;
    }

    public void setMobileIdentifier(String mobileIdentifier) {
        _mobileIdentifier = mobileIdentifier;
    }

    public void setTransactionState(PWTransactionState transactionState) {
        _transactionState = transactionState;
    }

}
