package com.mobile.connect.service;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.exception.PWProviderNotInitializedException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.provider.PWTransaction;

/**
 * Operations the service offers to bound clients.
 */
public interface PWProviderBinder {

	/*
	 * Check transaction status
	 */
	public abstract void checkTransactionStatus(String mobileIdentifier) throws PWException;

	/*
	 * Capture method.
	 * Works only with transactions with PREAUTHORIZED status
	 */
	public abstract void captureTransaction(PWTransaction transaction) throws PWException;

	/*
	 * Debit method.
	 * Works only with transactions with INITIALIZED_NOT_PROCESSED status
	 */
	public abstract void debitTransaction(PWTransaction transaction) throws PWException;

	/*
	 * Preauthorization method.
	 * Works only with transactions with INITIALIZED_NOT_PROCESSED status
	 */
	public abstract void preauthorizeTransaction(PWTransaction transaction) throws PWException;

	/**
	 * Per its throws clause, this fails while no provider has been initialized. The factory
	 * getters below do the same.
	 */
	public abstract PWConnect.PWProviderMode getProviderMode() throws PWProviderNotInitializedException;


	public abstract void obtainToken(PWTransaction transaction) throws PWException;

	public PWPaymentParamsFactory getPaymentParamsFactory() throws PWProviderNotInitializedException;

	/**
	 * Returns the account factory.
	 *
	 * @throws PWProviderNotInitializedException
	 */
	public PWAccountFactory getAccountFactory() throws PWProviderNotInitializedException;

	/**
	 * Creates and registers a preauthorization transaction.
	 *
	 * @param paymentParams
	 *            the payment parameters of the transaction.
	 * @throws PWException
	 */
	public void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams) throws PWException;

	/**
	 * A capture is tied to the transaction whose identifier is passed as
	 * precedingTransactionIdentifier.
	 */
	public void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams, String precedingTransactionIdentifier)
			throws PWException;

	public void createAndRegisterDebitTransaction(PWPaymentParams paymentParams) throws PWException;

	public void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams) throws PWException;

	/**
	 * Add and remove methods manage the listeners that receive the results of the calls above.
	 */
	public abstract void addTransactionListener(PWTransactionListener transactionListener);

	public abstract void removeTransactionListener(PWTransactionListener transactionListener);

	public abstract void addTransactionStatusListener(PWTransactionStatusListener transactionStatusListener);

	public abstract void removeTransactionStatusListener(PWTransactionStatusListener transactionStatusListener);

	public abstract void addTokenObtainedListener(PWTokenObtainedListener tokenObtainedListener);

	public abstract void removeTokenObtainedListener(PWTokenObtainedListener tokenObtainedListener);

	/**
	 * Initializes the payment provider.
	 *
	 * @param mode
	 * @param applicationName
	 * @param profileToken
	 * @throws PWException
	 */
	public abstract void initializeProvider(PWConnect.PWProviderMode mode, String applicationName, String profileToken)
			throws PWException;

}
