/*
 * An Android bound service that owns one payment provider and relays its callbacks to any number
 * of registered listeners. It implements the three listener interfaces itself and forwards each
 * callback in turn to every listener in the matching set. The sets are created in onCreate, so
 * listeners can be registered only after the service has been created. The provider stays null
 * until initializeProviderWithProfileToken succeeds. Clients reach the service through the binder
 * returned from onBind.
 */
package com.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionStatus;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PWConnectService extends Service implements PWTransactionListener, PWTransactionStatusListener, PWTokenObtainedListener {

	/**
	 * Copy-on-write sets let a listener add or remove listeners while a callback is being
	 * delivered without a ConcurrentModificationException. Each delivery sees the set as it was
	 * when iteration began, and adding the same listener twice keeps a single entry.
	 */
	private Set<PWTransactionListener> _transactionListeners;
	private Set<PWTransactionStatusListener> _transactionStatusListeners;
	private Set<PWTokenObtainedListener> _tokenObtainedListeners;
	private ProviderBinder _binder;
	private PWProvider _provider;

	/**
	 * Returns null until a provider has been initialized.
	 */
	protected PWProvider getProvider() {
		return _provider;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Add or remove calls made before onCreate would reach null sets.
		_transactionListeners = new CopyOnWriteArraySet<PWTransactionListener>();
		_transactionStatusListeners = new CopyOnWriteArraySet<PWTransactionStatusListener>();
		_tokenObtainedListeners = new CopyOnWriteArraySet<PWTokenObtainedListener>();
		// One binder is created per service instance and handed to every client in onBind.
		_binder = new ProviderBinder(this);
	}

	/**
	 * Starts the service without any logic and returns {@link Service#START_STICKY}.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return _binder;
	}

	@Override
	public void onDestroy() {

	}

	protected void initializeProviderWithProfileToken(PWConnect.PWProviderMode providerMode, String applicationId, String... optionalParams) throws PWException {
		// Replaces any earlier provider. If PWConnect.getProvider throws, the assignment never
		// happens and the previous provider stays in place.
		_provider = PWConnect.getProvider(this, providerMode, applicationId, optionalParams);
	}

	protected void addTransactionListener(PWTransactionListener listener) {
		_transactionListeners.add(listener);
	}

	protected void removeTransactionListener(PWTransactionListener listener) {
		_transactionListeners.remove(listener);
	}

	protected void addTransactionStatusListener(PWTransactionStatusListener listener) {
		_transactionStatusListeners.add(listener);
	}

	protected void removeTransactionStatusListener(PWTransactionStatusListener listener) {
		_transactionStatusListeners.remove(listener);
	}

	public void addTokenObtainedListener(PWTokenObtainedListener listener) {
		this._tokenObtainedListeners.add(listener);
	}

	public void removeTokenObtainedListener(PWTokenObtainedListener listener) {
		this._tokenObtainedListeners.remove(listener);
	}

	@Override
	public void creationAndRegistrationSucceeded(PWTransaction transaction) {
		// Listeners are called one after another on the calling thread. An exception from one of
		// them stops delivery to the rest and propagates to whoever invoked this callback.
		Iterator<PWTransactionListener> listenerIterator = _transactionListeners.iterator();
		while (listenerIterator.hasNext()) {
			PWTransactionListener l = listenerIterator.next();
			l.creationAndRegistrationSucceeded(transaction);
		}
	}

	@Override
	public void creationAndRegistrationFailed(PWTransaction transaction, PWError error) {
		Iterator<PWTransactionListener> listenerIterator = _transactionListeners.iterator();
		while (listenerIterator.hasNext()) {
			PWTransactionListener l = listenerIterator.next();
			l.creationAndRegistrationFailed(transaction, error);
		}
	}

	@Override
	public void transactionSucceeded(PWTransaction transaction) {
		Iterator<PWTransactionListener> listenerIterator = _transactionListeners.iterator();
		while (listenerIterator.hasNext()) {
			PWTransactionListener l = listenerIterator.next();
			l.transactionSucceeded(transaction);
		}
	}

	@Override
	public void transactionFailed(PWTransaction transaction, PWError error) {
		Iterator<PWTransactionListener> listenerIterator = _transactionListeners.iterator();
		while (listenerIterator.hasNext()) {
			PWTransactionListener l = listenerIterator.next();
			l.transactionFailed(transaction, error);
		}
	}

	@Override
	public void gettingTransactionStatusSucceeded(PWTransactionStatus transactionStatus) {
		// Status results go to the separate status listener set, so a transaction listener
		// receives them only if it is also registered here.
		Iterator<PWTransactionStatusListener> statusIterator = _transactionStatusListeners.iterator();
		while (statusIterator.hasNext()) {
			PWTransactionStatusListener l = statusIterator.next();
			l.gettingTransactionStatusSucceeded(transactionStatus);
		}
	}

	@Override
	public void gettingTransactionStatusFailed(PWError error) {
		Iterator<PWTransactionStatusListener> statusIterator = _transactionStatusListeners.iterator();
		while (statusIterator.hasNext()) {
			PWTransactionStatusListener l = statusIterator.next();
			l.gettingTransactionStatusFailed(error);
		}
	}

	@Override
	public void obtainedToken(String token, PWTransaction transaction) {
		// Hands the token and its transaction to every token listener. The add and remove methods
		// for this set are public, unlike the protected ones for the other two sets.
		Iterator<PWTokenObtainedListener> listenerIterator = _tokenObtainedListeners.iterator();
		while (listenerIterator.hasNext()) {
			PWTokenObtainedListener l = listenerIterator.next();
			l.obtainedToken(token, transaction);
		}

	}

}
