/*
 * Runs each payment in two network steps: a registration request on the home host, then an execute
 * request on the async host, with a separate status query on the home host. The public
 * create-and-register methods accept only listed payment schemes, build a Transaction through the
 * base class and pass it to makeSessionRequest. The execute methods (debit, preauthorize, capture,
 * obtain token) take a transaction registered that way and pass it to makeExecuteRequest. Each
 * helper, like makeQueryStatusRequest, starts a new thread per call and reports to the listener
 * from that thread, so callbacks never arrive on the caller's thread.
 */
package com.mobile.connect.provider.async;

import android.content.Context;
import android.util.Log;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.AccountFactory;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.PaymentParamsFactory;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.Provider;
import com.mobile.connect.provider.TokenType;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.provider.TransactionStatus;
import com.mobile.connect.util.HttpUtils;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * Provider that registers, executes and queries transactions over HTTP
 * 
 */
public final class AsyncProvider extends Provider {

	/**
	 * Payment params factory for creating async params
	 */
	private PaymentParamsFactory _paymentParamsFactory;

	/**
	 * Account factory for this provider
	 */
	private PWAccountFactory _accountFactory;

	/**
	 * Home server host (for registration requests and fetching status)
	 */
	private HttpHost _host;

	/**
	 * Async server host (for execute requests)
	 */
	private HttpHost _asyncHost;

	/**
	 * Application identifier for the async service
	 */
	private String _applicationIdentifier;

	/**
	 * Selected provider mode (either live or test)
	 */
	private PWConnect.PWProviderMode _providerMode;

	/**
	 * Profile token passed as the last argument of every registration, execute and status request
	 * built by this provider.
	 */
	private String _profileToken;

	/**
	 * Creates the provider for the given mode
	 * 
	 * @param applicationContext
	 *            android context object
	 * @param providerMode
	 *            provider mode (test or live)
	 */
	public AsyncProvider(Context applicationContext, PWConnect.PWProviderMode providerMode, String applicationIdentifier,
			String profileToken) {
		// The base class receives the context, the mode and the name tag "asyncprovider";
		// getContext() used for shopper ids later comes from here.
		super(applicationContext, providerMode, "asyncprovider");
		_applicationIdentifier = applicationIdentifier;
		_profileToken = profileToken;
		_providerMode = providerMode;

		Log.i("test", "applicationId: " + _applicationIdentifier);

		// Only LIVE selects the live hosts; any other mode value falls to the default branch and
		// gets the test hosts.
		switch (_providerMode) {
			case LIVE:
				_host = new HttpHost("api.gateway.example", 443, "https");
				_asyncHost = new HttpHost("ctpe.net", 443, "https");
				break;

			default:
				_host = new HttpHost("test.gateway.example", 443, "https");
				_asyncHost = new HttpHost("test.ctpe.net", 443, "https");
				break;
		}

		// The system property mobile.connect.gateway (for example http://127.0.0.1:8080), when
		// set, points both hosts at that one gateway.
		String gateway = System.getProperty("mobile.connect.gateway");
		// The override runs after the mode switch, so it replaces both hosts whichever mode was
		// chosen; when the property is unset the mode-based hosts stay.
		if (gateway != null) {
			_host = HttpHost.create(gateway);
			_asyncHost = _host;
		}

		_providerMode = providerMode;
		_applicationIdentifier = applicationIdentifier;
		// Each provider instance gets its own factories, returned unchanged by the two getters
		// below.
		_paymentParamsFactory = new PaymentParamsFactory();
		_accountFactory = new AccountFactory();

	}// AsyncProvider()

	/**
	 * @return returns the payment params factory for this provider.
	 */
	@Override
	public PWPaymentParamsFactory getPaymentParamsFactory() {
		return _paymentParamsFactory;
	}

	/**
	 * @return returns an account factory for this provider.
	 */
	@Override
	public PWAccountFactory getAccountFactory() {
		return _accountFactory;
	}

	/**
	 * Registers a new debit. The transaction is built from the params and registered on a
	 * background thread, and the call returns before the network request runs. Schemes outside the
	 * listed five, blank schemes included, throw PWException synchronously instead of reaching the
	 * listener.
	 */
	@Override
	public void createAndRegisterDebitTransaction(PWPaymentParams paymentParams, PWTransactionListener listener)
			throws PWException {

		switch (paymentParams.getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:
			case TOKEN:

				Transaction transaction = super.createTransaction(paymentParams);
				// A shopper id is generated from the context on every call, so each request
				// carries a freshly derived value rather than a cached one.
				this.makeSessionRequest(transaction, TransactionMethod.DEBIT, listener, _applicationIdentifier,
						TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}// createAndRegisterDebitTransaction

	/**
	 * Same flow as the debit registration with the PREAUTHORIZATION method. A later
	 * captureTransaction or createAndRegisterCaptureTransaction relies on the preauthorized state
	 * this produces.
	 */
	@Override
	public void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams, PWTransactionListener listener)
			throws PWException {

		switch (paymentParams.getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:
			case TOKEN:

				Transaction transaction = super.createTransaction(paymentParams);
				this.makeSessionRequest(transaction, TransactionMethod.PREAUTHORIZATION, listener,
						_applicationIdentifier, TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}

	/**
	 * Registers a capture against an earlier preauthorization named by mobileIdentifier. Unlike
	 * the other registrations, it also accepts the four BLANK_* schemes, where the params may
	 * carry no account data of their own.
	 */
	@Override
	public void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams, String mobileIdentifier, PWTransactionListener listener)
			throws PWException {

		switch (paymentParams.getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:
			case TOKEN:

			case BLANK_DEBIT_CARD:
			case BLANK_CREDIT_CARD:

			case BLANK_DIRECT_DEBIT_INTERNATIONAL:
			case BLANK_DIRECT_DEBIT_NATIONAL:

				// The two-argument createTransaction ties the new transaction to the given mobile
				// identifier.
				Transaction transaction = super.createTransaction(paymentParams, mobileIdentifier);

				// The state is forced to PREAUTHORIZED before registration, so the state check in
				// makeSessionRequest sees a transaction a capture may start from, even though this
				// object never went through a preauthorization itself.
				transaction.setTransactionState(PWTransactionState.PREAUTHORIZED);

				this.makeSessionRequest(transaction, TransactionMethod.CAPTURE, listener, _applicationIdentifier,
						TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}

	/**
	 * Registers a token request. TOKEN and the blank schemes are rejected, so only raw card or
	 * direct-debit data can be turned into a token.
	 */
	@Override
	public void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams, PWTransactionListener listener)
			throws PWException {

		switch (paymentParams.getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:

				Transaction transaction = super.createTransaction(paymentParams);
				this.makeSessionRequest(transaction, TransactionMethod.REGISTRATION, listener, _applicationIdentifier,
						TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}

	/**
	 * Executes a transaction returned by a create-and-register call. The scheme is read from its
	 * params, so the same five schemes as the debit registration are accepted and others throw
	 * synchronously.
	 */
	@Override
	public void debitTransaction(PWTransaction previouslyRegisteredTransaction, PWTransactionListener listener) throws PWException {

		switch (previouslyRegisteredTransaction.getPaymentParams().getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:
			case TOKEN:

				this.makeExecuteRequest(previouslyRegisteredTransaction, TransactionMethod.DEBIT, listener,
						_applicationIdentifier, TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}
	}

	/**
	 * Execute step for a registered preauthorization; same scheme set as debit.
	 */
	@Override
	public void preauthorizeTransaction(PWTransaction previouslyRegisteredTransaction, PWTransactionListener listener)
			throws PWException {

		switch (previouslyRegisteredTransaction.getPaymentParams().getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:
			case TOKEN:

				this.makeExecuteRequest(previouslyRegisteredTransaction, TransactionMethod.PREAUTHORIZATION, listener,
						_applicationIdentifier, TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}

	/**
	 * Execute step for a registered capture, accepting the blank schemes that
	 * createAndRegisterCaptureTransaction allows.
	 */
	@Override
	public void captureTransaction(PWTransaction previouslyRegisteredTransaction, PWTransactionListener listener) throws PWException {

		switch (previouslyRegisteredTransaction.getPaymentParams().getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:
			case TOKEN:

			case BLANK_DEBIT_CARD:
			case BLANK_CREDIT_CARD:

			case BLANK_DIRECT_DEBIT_INTERNATIONAL:
			case BLANK_DIRECT_DEBIT_NATIONAL:

				this.makeExecuteRequest(previouslyRegisteredTransaction, TransactionMethod.CAPTURE, listener,
						_applicationIdentifier, TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}

	/**
	 * Executes a registration and turns its result into a token. The caller's listener is wrapped
	 * so that on success the token listener fires first and the plain listener second; every
	 * callback is null-checked, so either listener may be null.
	 */
	@Override
	public void obtainTokenTransaction(PWTransaction previouslyRegisteredTransaction, final PWTransactionListener listener,
			final PWTokenObtainedListener tokenListener) throws PWException {

		switch (previouslyRegisteredTransaction.getPaymentParams().getScheme()) {

			case DIRECT_DEBIT_NATIONAL:
			case DIRECT_DEBIT_INTERNATIONAL:
			case CREDIT_CARD:
			case DEBIT_CARD:

				this.makeExecuteRequest(previouslyRegisteredTransaction, TransactionMethod.REGISTRATION,
						new PWTransactionListener() {

							@Override
							public void transactionSucceeded(PWTransaction executedTransaction) {
								if (tokenListener != null) {
									// The token is the processor unique identifier with a
									// scheme-based prefix added by TokenType; for example a
									// credit-card registration yields the identifier with the
									// credit-card prefix.
									tokenListener.obtainedToken(
											TokenType.addPrefix(executedTransaction.getProcessorUniqueIdentifier(),
													executedTransaction.getPaymentParams().getScheme()), executedTransaction);
								}

								if (listener != null) {
									listener.transactionSucceeded(executedTransaction);
								}
							}
							// Failures only reach the plain listener; the token listener hears
							// nothing when registration or execution fails.
							@Override
							public void transactionFailed(PWTransaction failedTransaction, PWError error) {

								if (listener != null) {
									listener.transactionFailed(failedTransaction, error);
								}
							}

							@Override
							public void creationAndRegistrationSucceeded(PWTransaction createdTransaction) {
								if (listener != null) {
									listener.creationAndRegistrationSucceeded(createdTransaction);
								}
							}

							@Override
							public void creationAndRegistrationFailed(PWTransaction failedTransaction, PWError error) {
								if (listener != null) {
									listener.creationAndRegistrationFailed(failedTransaction, error);
								}
							}

						}, _applicationIdentifier, TransactionUtils.generateShopperId(this.getContext()), _profileToken);

				break;

			default:
				throw new PWException(PWError._getNotSupportedError());
		}

	}

	/**
	 * Starts a status query for a transaction identifier on the home host.
	 */
	@Override
	public void queryTransactionStatus(String transactionUniqueIdentifier, PWTransactionStatusListener listener) throws PWException {

		// Validation happens on the caller's thread: null, empty or whitespace-only ids such as "
		// " (trimmed length 0) throw before any thread is started.
		if (transactionUniqueIdentifier == null || transactionUniqueIdentifier.trim().length() == 0) {
			throw new PWException(PWError._getPaymentParamsInvalidMobileIdentifier());
		}

		this.makeQueryStatusRequest(transactionUniqueIdentifier, listener, _applicationIdentifier,
				TransactionUtils.generateShopperId(this.getContext()), _profileToken);
	}

	/**
	 * Sanatizes the transaction params during runtime. This method calls the payment params respective method defined in their interface.
	 * 
	 * @param previouslyRegisteredTransaction
	 */
	private void sanatizeTransactionParams(PWTransaction previouslyRegisteredTransaction) {

		// Masks sensitive data in place through each scheme's params wrapper. TOKEN and all blank
		// schemes fall to default and are left untouched.
		switch (previouslyRegisteredTransaction.getPaymentParams().getScheme()) {

			case DIRECT_DEBIT_NATIONAL:

				NationalDirectDebitParams directDebitNationalParams = NationalDirectDebitParams
						.wrapAround(previouslyRegisteredTransaction.getPaymentParams());

				directDebitNationalParams.mask();

				break;

			case DIRECT_DEBIT_INTERNATIONAL:

				InternationalDirectDebitParams directDebitInternationalParams = InternationalDirectDebitParams
						.wrapAround(previouslyRegisteredTransaction.getPaymentParams());

				directDebitInternationalParams.mask();

				break;

			case CREDIT_CARD:

				CreditCardParams creditCardParams = CreditCardParams
						.wrapAround(previouslyRegisteredTransaction.getPaymentParams());

				creditCardParams.mask();

				break;

			case DEBIT_CARD:

				DebitCardParams debitCardParams = DebitCardParams
						.wrapAround(previouslyRegisteredTransaction.getPaymentParams());

				debitCardParams.mask();

				break;

			default:
				break;
		}

	}

	/**
	 * Registration step on a new thread. The validator checks that the transaction's current state
	 * allows this method and is passed into request building, sending and response evaluation,
	 * which fill the transaction from the server reply. The params are masked only on the failure
	 * paths, so a successfully registered transaction keeps its data for the later execute call.
	 */
	private void makeSessionRequest(final Transaction initialRegisteredTransaction, final TransactionMethod transactionMethod,
			final PWTransactionListener listener, final String applicationIdentifier, final String shopperId,
			final String profileToken) {

		final Runnable registerTransactionRunnable = new Runnable() {

			@Override
			public void run() {

				TransactionStateValidator transactionStateValidator = new TransactionStateValidator(initialRegisteredTransaction,
						transactionMethod);

				PWError transactionStateError = transactionStateValidator.isInCorrectInitialState();

				// A wrong initial state is reported through transactionFailed, not
				// creationAndRegistrationFailed, and no request is sent.
				if (transactionStateError != null) {
					sanatizeTransactionParams(initialRegisteredTransaction);
					listener.transactionFailed(initialRegisteredTransaction, transactionStateError);
				} else {
					try {

						// *** HTTP-Client ***
						DefaultHttpClient httpClient = getDefaultHttpClient();

						// *** REGISTRATION ***

						HttpPost registration = AsyncRequests.configRegistrationRequest(initialRegisteredTransaction, transactionMethod,
								applicationIdentifier, shopperId, profileToken, transactionStateValidator);
						// Asks the home host for a JSON reply, which evalRegistrationResponse then
						// reads.
						registration.setHeader("Accept", "application/json");

						HttpResponse registrationResponse = AsyncHttpUtils.executeRegistration(httpClient, _host, registration,
								initialRegisteredTransaction, transactionStateValidator);

						// Any failure in building, sending or evaluating surfaces as PWException
						// and ends in the catch below.
						AsyncResponses.evalRegistrationResponse(registrationResponse, initialRegisteredTransaction, transactionStateValidator);

					} catch (PWException ee) {
						sanatizeTransactionParams(initialRegisteredTransaction);
						listener.creationAndRegistrationFailed(initialRegisteredTransaction, ee.getError());
						// The return keeps the success callback below from also firing after a
						// failure.
						return;
					}

					// Reached only when every step succeeded; the listener is not null-checked
					// here, so callers must pass one.
					listener.creationAndRegistrationSucceeded(initialRegisteredTransaction);

				}

			}
		};

		Thread registerTransactionThread = new Thread(registerTransactionRunnable);

		registerTransactionThread.start();

	}

	/**
	 * Executes a registered transaction on the async host in a background thread.
	 */
	private void makeExecuteRequest(final PWTransaction initialRegisteredTransaction, final TransactionMethod transactionMethod,
			final PWTransactionListener listener, final String applicationIdentifier, final String shopperId,
			final String profileToken) {

		final Runnable execTransactionRunnable = new Runnable() {

			@Override
			public void run() {

				TransactionStateValidator transactionStateValidator = new TransactionStateValidator(initialRegisteredTransaction,

						transactionMethod);

				PWError transactionStateError = transactionStateValidator.isInCorrectInitialState();

				// As in registration, a state mismatch is reported without any network call.
				if (transactionStateError != null) {
					sanatizeTransactionParams(initialRegisteredTransaction);
					listener.transactionFailed(initialRegisteredTransaction, transactionStateError);
				} else {
					try {

						// *** HTTP-Client ***
						DefaultHttpClient httpClient = getDefaultHttpClient();

						HttpPost request = AsyncRequests.configExecuteRequest(initialRegisteredTransaction, transactionMethod,
								applicationIdentifier, shopperId, profileToken, transactionStateValidator);

						HttpResponse response = AsyncHttpUtils.executeTransaction(httpClient, _asyncHost, request,
								initialRegisteredTransaction, transactionStateValidator);

						AsyncResponses.evalExecuteResponse(response, initialRegisteredTransaction, transactionStateValidator);

					} catch (PWException ee) {
						sanatizeTransactionParams(initialRegisteredTransaction);
						listener.transactionFailed(initialRegisteredTransaction, ee.getError());
						return;
					}

					// The state is updated only after evaluation succeeded; on failure the
					// transaction keeps its previous state.
					initialRegisteredTransaction.setTransactionState(transactionStateValidator.getTargetState());
					sanatizeTransactionParams(initialRegisteredTransaction);
					listener.transactionSucceeded(initialRegisteredTransaction);
				}

			}
		};

		Thread execTransactionThread = new Thread(execTransactionRunnable);

		execTransactionThread.start();
	}

	/**
	 * Status query on a new thread. A fresh TransactionStatus is filled by evalQueryStatusResponse
	 * and passed to the listener only if every step succeeded.
	 */
	private void makeQueryStatusRequest(final String transactionUniqueIdentifier, final PWTransactionStatusListener listener,
			final String applicationIdentifier, final String shopperId, final String profileToken) {

		final Runnable queryTransactionStatusRunnable = new Runnable() {

			@Override
			public void run() {

				TransactionStatus transactionStatus = new TransactionStatus();

				try {

					DefaultHttpClient httpClient = getDefaultHttpClient();

					HttpGet request = AsyncRequests.configQueryStatusRequest(transactionUniqueIdentifier, applicationIdentifier, shopperId,
							profileToken);
					request.setHeader("Accept", "application/json");

					// Status queries go to the home host, the same host used for registration.
					HttpResponse response = AsyncHttpUtils.executeQueryStatus(httpClient, _host, request);

					AsyncResponses.evalQueryStatusResponse(response, transactionStatus);

				} catch (PWException ee) {
					// The listener gets no partially filled status on failure, only the error.
					listener.gettingTransactionStatusFailed(ee.getError());
					return;
				}

				listener.gettingTransactionStatusSucceeded(transactionStatus);
			}
		};

		Thread queryTransactionStatusThread = new Thread(queryTransactionStatusRunnable);

		queryTransactionStatusThread.start();
	}

	/**
	 * Each request thread calls this, so every request gets whatever client HttpUtils returns; its
	 * failure surfaces as PWException inside the thread's catch block.
	 */
	private DefaultHttpClient getDefaultHttpClient() throws PWException {
		return HttpUtils.getHttpClient();
	}

}// AsyncProvider
