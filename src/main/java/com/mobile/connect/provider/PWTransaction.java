/*
 * Describes one payment transaction: the payment parameters it was built from, its state, the
 * identifier the mobile side uses, and the identifiers and date reported by the payment processor.
 * Those processor values are writable so they can be filled in after a request returns, and the
 * state changes only through setTransactionState.
 */
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentParams;

public interface PWTransaction {

    public String getMobileIdentifier();

    public void setMobileIdentifier(String mobileIdentifier);

    public PWPaymentParams getPaymentParams();

    public PWTransactionState getState();

    public String getProcessorUniqueIdentifier();

    public void setProcessorUniqueIdentifier(String processorUniqueIdentifier);

    public String getProcessorReferenceToIdentifier();

    public void setProcessorReferenceToIdentifier(String processorReferenceToIdentifier);

    public void setProcessorShortIdentifier(String processorShortIdentifier);

    public String getProcessorShortIdentifier();

    public void setProcessorDate(String processorDate);

    public String getProcessorDate();

    /**
     * Helper for setting the current state of the transaction
     */
    public void setTransactionState(PWTransactionState currentState);

    /**
     * Retrieve the session identifier
     */
    public String getSessionIdentifier();

}
