/*
 * Maps the client-facing PWProviderBinder calls onto PWConnectService. Each payment call looks up
 * the service's current provider and forwards to it, passing the service itself as the listener,
 * so results go on to whatever listeners the service holds. Listener registration goes straight to
 * the service and needs no provider, while every other call fails with 1005 until
 * initializeProvider has run. The binder keeps no state beyond the service reference, so each call
 * sees the provider the service holds at that moment.
 */
package com.mobile.connect.service;

import android.os.Binder;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.exception.PWProviderNotInitializedException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;

/**
 * The binder PWConnectService hands its clients. Every call goes to the service's provider, with
 * the service as the listener, so each result reaches the service's registered listeners.
 */
public class ProviderBinder extends Binder implements PWProviderBinder {

	/**
	 * The only state; every method reads through it, so the binder follows the service's provider
	 * and listeners instead of holding its own.
	 */
	private PWConnectService _service;

	public ProviderBinder(PWConnectService service) {
		_service = service;
	}

	/**
	 * Throws PWProviderNotInitializedException (1005) while the service has no provider.
	 */
	private PWProvider getProvider() throws PWProviderNotInitializedException {
		// Looked up on every call and not cached, so a call made before initialization throws, and
		// later calls use whichever provider the service then holds.
		PWProvider provider = _service.getProvider();
		if (provider == null) {
			throw new PWProviderNotInitializedException();
		}
		return provider;
	}

	@Override
	public void checkTransactionStatus(String mobileIdentifier) throws PWException {
		// The service receives the status result and passes it on to the listeners added with
		// addTransactionStatusListener.
		getProvider().queryTransactionStatus(mobileIdentifier, _service);
	}

	@Override
	public void captureTransaction(PWTransaction transaction) throws PWException {
		getProvider().captureTransaction(transaction, _service);
	}

	@Override
	public void debitTransaction(PWTransaction transaction) throws PWException {
		getProvider().debitTransaction(transaction, _service);
	}

	@Override
	public void preauthorizeTransaction(PWTransaction transaction) throws PWException {
		getProvider().preauthorizeTransaction(transaction, _service);
	}

	@Override
	public PWConnect.PWProviderMode getProviderMode() throws PWProviderNotInitializedException {
		return getProvider().getProviderMode();
	}

	@Override
	public void obtainToken(PWTransaction transaction) throws PWException {
		// The service fills both listener parameters, so token results and transaction results
		// both reach its registered listeners.
		getProvider().obtainTokenTransaction(transaction, _service, _service);
	}

	@Override
	public PWPaymentParamsFactory getPaymentParamsFactory() throws PWProviderNotInitializedException {
		// The factories also come from the provider, so payment params cannot be built before
		// initializeProvider.
		return getProvider().getPaymentParamsFactory();
	}

	@Override
	public PWAccountFactory getAccountFactory() throws PWProviderNotInitializedException {
		return getProvider().getAccountFactory();
	}

	@Override
	public void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams) throws PWException {
		getProvider().createAndRegisterPreauthorizationTransaction(paymentParams, _service);
	}

	@Override
	public void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams, String precedingTransactionIdentifier)
			throws PWException {
		getProvider().createAndRegisterCaptureTransaction(paymentParams, precedingTransactionIdentifier, _service);
	}

	@Override
	public void createAndRegisterDebitTransaction(PWPaymentParams paymentParams) throws PWException {
		// The result arrives only through the service's listeners, so a client adds its
		// transaction listener before this call to see it, as PaymentExample does.
		getProvider().createAndRegisterDebitTransaction(paymentParams, _service);
	}

	@Override
	public void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams) throws PWException {
		getProvider().createAndRegisterObtainTokenTransaction(paymentParams, _service);
	}

	@Override
	public void addTransactionListener(PWTransactionListener transactionListener) {
		// No getProvider call here, so listeners can be added or removed before the provider is
		// initialized.
		_service.addTransactionListener(transactionListener);
	}

	@Override
	public void removeTransactionListener(PWTransactionListener transactionListener) {
		_service.removeTransactionListener(transactionListener);
	}

	@Override
	public void addTransactionStatusListener(PWTransactionStatusListener transactionStatusListener) {
		_service.addTransactionStatusListener(transactionStatusListener);
	}

	@Override
	public void removeTransactionStatusListener(PWTransactionStatusListener transactionStatusListener) {
		_service.removeTransactionStatusListener(transactionStatusListener);
	}

	@Override
	public void addTokenObtainedListener(PWTokenObtainedListener tokenObtainedListener) {
		_service.addTokenObtainedListener(tokenObtainedListener);
	}

	@Override
	public void removeTokenObtainedListener(PWTokenObtainedListener tokenObtainedListener) {
		_service.removeTokenObtainedListener(tokenObtainedListener);
	}

	@Override
	public void initializeProvider(PWConnect.PWProviderMode mode, String applicationName, String profileToken)
			throws PWException {
		// Passes the mode, application name and profile token to the service unchanged;
		// PaymentExample calls this before any method that needs the provider.
		_service.initializeProviderWithProfileToken(mode, applicationName, profileToken);
	}

}
