/*
 * Drives the asynchronous provider end to end under Robolectric, against a gateway that is started
 * and stopped around each test, and also feeds the response parser hand-built HTTP answers. Each
 * flow calls a provider method with the test's Gateway.Events object as listener. It then reads
 * the named callback through expect or expectError to get the transaction, value or error that the
 * next call needs. Errors raised by the call itself are checked with assertError, which takes the
 * expected code and the call and returns the error.
 */
package com.mobile.connect.provider.async;

import static com.mobile.connect.PWConnectTest.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.connect.Gateway;
import com.mobile.connect.PWConnect;
import com.mobile.connect.PWConnectTest;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.PWPaymentScheme;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.debit.PWDebitCardType;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.PWTransactionStatus;
import com.mobile.connect.provider.Transaction;

import gateway.GatewayStandIn;

import java.nio.charset.StandardCharsets;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncProviderTest {

    private PWProvider provider;
    private PWPaymentParamsFactory f;
    /**
     * Serves as every listener of a test, for transactions, status and tokens alike, so all
     * callbacks are read back from this one object.
     */
    private Gateway.Events events;

    @Before
    public void setUp() throws Exception {
        // Started before the provider is obtained and stopped again in tearDown after every test.
        Gateway.start();
        provider = PWConnect.getProvider(RuntimeEnvironment.getApplication(), PWConnect.PWProviderMode.TEST, "app", PWConnectTest.TOKEN);
        f = provider.getPaymentParamsFactory();
        events = new Gateway.Events();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.stop();
    }

    /**
     * Builds the 20 EUR card payment that most flows use; it is built again for each transaction
     * rather than shared between them.
     */
    private PWPaymentParams card() throws PWException {
        return f.createCreditCardPaymentParams(20, PWCurrency.EURO, "ticket", "Jo", PWCreditCardType.MASTERCARD, "5555555555554444", "2030", "07", "123");
    }

    /**
     * Registers a debit, takes the transaction from the registration callback and starts its
     * execution, but returns without reading the outcome. The caller must expect
     * transactionSucceeded or transactionFailed itself, which is how the unknown-token test checks
     * its failure.
     */
    private PWTransaction debit(PWPaymentParams params) throws Exception {
        provider.createAndRegisterDebitTransaction(params, events);
        PWTransaction transaction = events.expect("creationAndRegistrationSucceeded").transaction;
        provider.debitTransaction(transaction, events);
        return transaction;
    }

    @Test
    public void preauthorizationIsCapturedByItsMobileIdentifier() throws Exception {
        // GatewayStandIn accepts a capture registration only for a group whose last successful
        // transaction had type PA, so the preauthorization must be executed first.
        provider.createAndRegisterPreauthorizationTransaction(card(), events);
        PWTransaction preauthorization = events.expect("creationAndRegistrationSucceeded").transaction;
        provider.preauthorizeTransaction(preauthorization, events);
        events.expect("transactionSucceeded");
        assertEquals(PWTransactionState.PREAUTHORIZED, preauthorization.getState());

        // The capture refers to the preauthorization only through the mobile identifier passed
        // next, and the capture then carries that same identifier.
        provider.createAndRegisterCaptureTransaction(f.createCreditCardPaymentParams(20, PWCurrency.EURO, null),
                preauthorization.getMobileIdentifier(), events);
        PWTransaction capture = events.expect("creationAndRegistrationSucceeded").transaction;
        assertEquals(preauthorization.getMobileIdentifier(), capture.getMobileIdentifier());
        provider.captureTransaction(capture, events);
        events.expect("transactionSucceeded");
        assertEquals(PWTransactionState.COMPLETED_OK, capture.getState());

        // The identifier "short" leads to error 1205, reported through transactionFailed and not
        // through creationAndRegistrationFailed.
        provider.createAndRegisterCaptureTransaction(card(), "short", events);
        events.expectError("transactionFailed", 1205);
        // the gateway knows no preauthorization for a debit's group
        PWTransaction debited = debit(card());
        events.expect("transactionSucceeded");
        provider.createAndRegisterCaptureTransaction(card(), debited.getMobileIdentifier(), events);
        events.expectError("creationAndRegistrationFailed", 4201);
    }

    @Test
    public void obtainedTokenPaysAndUnknownTokenFails() throws Exception {
        PWPaymentParams account = f.createInternationalDirectDebitPaymentParams(0.01, PWCurrency.EURO, "", "Jo",
                "DE89370400440532013000", "COBADEFFXXX", "DE", null);
        provider.createAndRegisterObtainTokenTransaction(account, events);
        PWTransaction registration = events.expect("creationAndRegistrationSucceeded").transaction;
        // Events is given for both listener arguments, so the obtainedToken value and the
        // transactionSucceeded outcome are both read from it.
        provider.obtainTokenTransaction(registration, events, events);
        String token = (String) events.expect("obtainedToken").value;
        events.expect("transactionSucceeded");
        assertEquals("dd." + registration.getProcessorUniqueIdentifier(), token);
        // After registration the params keep only the last four IBAN characters, here 3000.
        assertEquals("3000", InternationalDirectDebitParams.wrapAround(registration.getPaymentParams()).getIBAN());

        // GatewayStandIn lets a token payment succeed only with a token that one of its earlier
        // executions issued.
        PWTransaction payment = debit(f.createTokenPaymentParams(token, 15, PWCurrency.EURO, "again"));
        events.expect("transactionSucceeded");
        assertEquals(PWTransactionState.COMPLETED_OK, payment.getState());

        // A well-formed token that no registration produced: the test expects error 8000, carrying
        // GatewayStandIn's processor code and message unchanged.
        debit(f.createTokenPaymentParams("dd.0123456789abcdef0123456789abcdef", 15, PWCurrency.EURO, "again"));
        PWError error = events.expectError("transactionFailed", 8000);
        assertEquals(GatewayStandIn.UNKNOWN_TOKEN_CODE, error.getProcessorErrorCode());
        assertEquals(GatewayStandIn.UNKNOWN_TOKEN_MESSAGE, error.getProcessorErrorDescription());
    }

    @Test
    public void statusOfBlankOrUnknownIdentifierFails() throws Exception {
        // A blank identifier is rejected by the call itself with 1130. A well-formed unknown one
        // fails later, through the status callback, with 4202.
        assertError(1130, () -> provider.queryTransactionStatus(" ", events));
        provider.queryTransactionStatus("0123456789abcdef0123456789abcdef", events);
        events.expectError("gettingTransactionStatusFailed", 4202);
        // a registered group that has not been executed yet
        provider.createAndRegisterDebitTransaction(card(), events);
        PWTransaction registered = events.expect("creationAndRegistrationSucceeded").transaction;
        provider.queryTransactionStatus(registered.getMobileIdentifier(), events);
        PWTransactionStatus status = (PWTransactionStatus) events.expect("gettingTransactionStatusSucceeded").value;
        // GatewayStandIn keeps a registered group with no successful type until an execution
        // succeeds, and the test expects this to be reported as INITIALIZED_NOT_PROCESSED.
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, status.getTransactionState());
    }

    @Test
    public void debitCardFromGenericParamsIsDebited() throws Exception {
        PWPaymentParams generic = f.createGenericPaymentParams(7, PWCurrency.POUND_STERLING, "bus");
        PWPaymentParams params = f.createDebitCardPaymentParams(generic, "Jo", PWDebitCardType.MAESTRO, "6759649826438453", "2030", "07", null);
        assertEquals(PWPaymentScheme.DEBIT_CARD, params.getScheme());
        PWTransaction transaction = debit(params);
        events.expect("transactionSucceeded");
        assertEquals(PWTransactionState.COMPLETED_OK, transaction.getState());
        // After the debit, the held card number is cut to its last four digits, 8453.
        assertEquals("8453", DebitCardParams.wrapAround(transaction.getPaymentParams()).getNumber());
    }

    @Test
    public void malformedOrFailedResponsesGiveTheirErrors() throws Exception {
        // The empty braces make an anonymous subclass of Transaction, so the parser can be tested
        // without the provider. Its state is checked at the end to show that a failed execution
        // leaves it unprocessed.
        Transaction transaction = new Transaction(card(), "asyncprovider", null) {
        };
        TransactionStateValidator validator = new TransactionStateValidator(transaction, TransactionMethod.DEBIT);
        assertError(4201, () -> AsyncResponses.evalRegistrationResponse(
                new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"), transaction, validator));
        assertError(4200, () -> AsyncResponses.evalExecuteResponse(page("<p>POST.VALIDATION failed</p>"), transaction, validator));
        // The parser URL-decodes the failure redirect's query. For example, card+declined%21
        // becomes "card declined!" and is joined to the return code with ": ". The timestamp's +
        // and %3A become a space and colons.
        PWError error = assertError(8000, () -> AsyncResponses.evalExecuteResponse(
                page("<script>document.location.href=\"https://api.gateway.example/transactions/async/"
                    + "abc/result/failure?processorReturnCode=800.100.151&processorUniqueIdentifier=u1&processorShortIdentifier=s1"
                    + "&processorTimestamp=2030-01-02+10%3A05%3A00&processorCustomIdentifier=&processorReturnMessage=card+declined%21\"</script>"),
                transaction, validator));
        assertEquals("800.100.151: card declined!", error.getErrorMessage());
        assertEquals("2030-01-02 10:05:00", transaction.getProcessorDate());
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, transaction.getState());
    }

    /**
     * Wraps a body as the UTF-8 entity of a 200 OK response, the form in which the execute parser
     * receives gateway pages.
     */
    private static BasicHttpResponse page(String body) {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
        return response;
    }

    @Test
    public void pinnedTruststoreCheckStaysInForce() throws Exception {
        // With the HTTP client set to null, the test expects registration to fail with 1010 and a
        // developer message containing 1301. The message doubles as the assertion's text if it
        // does not.
        Gateway.setHttpClient(null);
        provider.createAndRegisterDebitTransaction(card(), events);
        PWError error = events.expectError("creationAndRegistrationFailed", 1010);
        assertTrue(error.getErrorDeveloperMessage(), error.getErrorDeveloperMessage().contains("1301"));
    }
}
