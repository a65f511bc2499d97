/*
 * Mutable transaction record. A static factory validates the payment parameters and creates the
 * record in INITIALIZED_NOT_PROCESSED with the owning provider's name. Afterwards, callers fill in
 * processor identifiers, date, session identifier and state as requests complete. Fields are plain
 * and there is no synchronization.
 */
package com.mobile.connect.provider;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Default implementation of PWTransaction.
 */
public class Transaction implements PWTransaction {

    /**
     * Stored by reference as passed in, so later changes to the parameters object are visible
     * through this transaction.
     */
    private PWPaymentParams _paymentParams;

    /**
     * the name of the provider that needs to process this transaction
     */
    private String _providerName;

    /**
     * the mobile identifier of this transaction
     */
    private String _mobileIdentifier;

    /** the current state of this transaction */
    private PWTransactionState _transactionState;

    /** some unique identification for this transaction, as given by provider */
    private String _processorUniqueIdentifier;
    /**
     * Processor fields stay null until set from outside; nothing here checks their format.
     */
    private String _processorShortIdentifier;
    private String _processorReferenceToIdentifier;
    private String _processorDate;
    /**
     * Settable only through this class, since PWTransaction exposes just the getter.
     */
    private String _sessionIdentifier;

    static Transaction createTransaction(PWPaymentParams paymentParams, String providerName, String reference)
            throws PWException {

        // The null check on paymentParams comes first because the next two checks call its
        // getters. An amount of exactly zero passes; only negative amounts are rejected.
        PWException.checkNotNull(paymentParams, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(paymentParams.getAmount() >= 0, PWError._getPaymentParamAmountLowerZeroError());
        PWException.checkNotNull(paymentParams.getCurrency(), PWError._getPaymentParamError("currency"));
        
        // The reference becomes the mobile identifier; the one-argument Provider.createTransaction
        // passes null, which leaves it unset until setMobileIdentifier is called.
        return new Transaction(paymentParams, providerName, reference);
    }

    /**
     * creates an empty transaction
     */
    public static Transaction dummyTransaction() {
        // Skips all validation: every field, including the state, stays null, so getState on this
        // object returns null rather than INITIALIZED_NOT_PROCESSED.
        return new Transaction();
    }

    /**
     * Used by dummyTransaction; being protected, subclasses can also start from an empty record.
     */
    protected Transaction() {
    }

    protected Transaction(PWPaymentParams paymentParams, String providerName, String reference) {
        _paymentParams = paymentParams;
        _providerName = providerName;
        _mobileIdentifier = reference;
        // Every validated transaction starts in this state; later changes happen only through
        // setTransactionState.
        _transactionState = PWTransactionState.INITIALIZED_NOT_PROCESSED;
    }

    /**
     * Returns the Providername used for this transaction
     */
    public String getProviderName() {
        return _providerName;
    }

    /**
     * Get the Session-Identifier
     */
    @Override
    public String getSessionIdentifier() {
        return _sessionIdentifier;
    }

    /**
     * Set the Session-Identifier
     */
    public void setSessionIdentifier(String sessionIdentifier) {
        this._sessionIdentifier = sessionIdentifier;
    }

    @Override
    public PWPaymentParams getPaymentParams() {
        return _paymentParams;
    }

    /**
     * returns the state of the transaction
     */
    @Override
    public PWTransactionState getState() {
        return _transactionState;
    }

    /**
     * Obtains the (mobile) identifier of this {@code PWTransaction}.
     */
    @Override
    public String getMobileIdentifier() {
        return _mobileIdentifier;
    }

    @Override
    public void setMobileIdentifier(String mobileIdentifier) {
        this._mobileIdentifier = mobileIdentifier;
    }

    @Override
    public String getProcessorUniqueIdentifier() {
        return _processorUniqueIdentifier;
    }

    @Override
    public void setProcessorUniqueIdentifier(String processorUniqueIdentifier) {
        this._processorUniqueIdentifier = processorUniqueIdentifier;
    }

    @Override
    public String getProcessorReferenceToIdentifier() {
        return _processorReferenceToIdentifier;
    }

    @Override
    public void setProcessorReferenceToIdentifier(String processorReferenceToIdentifier) {
        this._processorReferenceToIdentifier = processorReferenceToIdentifier;
    }

    @Override
    public String getProcessorShortIdentifier() {
        return _processorShortIdentifier;
    }

    @Override
    public void setProcessorShortIdentifier(String processorShortIdentifier) {
        this._processorShortIdentifier = processorShortIdentifier;
    }

    @Override
    public String getProcessorDate() {
        return _processorDate;
    }

    @Override
    public void setProcessorDate(String processorDate) {
        this._processorDate = processorDate;
    }

    @Override
    public void setTransactionState(PWTransactionState state) {
        // No transition rules are enforced: any state, including null, replaces the current one.
        this._transactionState = state;
    }

}
