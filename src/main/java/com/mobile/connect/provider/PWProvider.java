package com.mobile.connect.provider;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;

/**
 * Contract for a payment provider. Each operation comes as a create-and-register call that takes
 * payment params, plus a call that runs a transaction that already exists.
 */
public interface PWProvider {

    /**
     * return the provider mode
     */
    public PWConnect.PWProviderMode getProviderMode();

    /**
     * return the PaymentParamsFactory
     */
    public PWPaymentParamsFactory getPaymentParamsFactory();

    /**
     * return the AccountFactory
     */
    public PWAccountFactory getAccountFactory();


    /**
     * Obtain the Token from the payment processor
     */
    public void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams,
            PWTransactionListener listener) throws PWException;

    /**
     * Runs a token transaction. The obtained token goes to listenerObtained, which is separate
     * from the general transaction listener.
     */
    public void obtainTokenTransaction(PWTransaction transaction, PWTransactionListener listener,
            PWTokenObtainedListener listenerObtained) throws PWException;

    /**
     * Authorize without actually charging the money from the client's account
     */
    public void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams,
            PWTransactionListener listener) throws PWException;

    void preauthorizeTransaction(PWTransaction transaction, PWTransactionListener listener) throws PWException;

    /**
     * Execute money transfer from the user's to the merchant's account
     */
    public void createAndRegisterDebitTransaction(PWPaymentParams paymentParams,
            PWTransactionListener listener) throws PWException;

    void debitTransaction(PWTransaction transaction, PWTransactionListener listener) throws PWException;

    /**
     * Completes a transaction if a Preauthorisation was performed
     */
    public void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams,
            String mobileIdentifier, PWTransactionListener listener) throws PWException;

    /**
     * Runs a capture on an existing transaction. The create-and-register variant instead takes the
     * preauthorization's mobile identifier.
     */
    void captureTransaction(PWTransaction transaction, PWTransactionListener listener) throws PWException;

    /**
     * Query the Transaction from the payment processor
     */
    public void queryTransactionStatus(String transactionUniqueIdentifier, PWTransactionStatusListener listener) throws PWException;

}
