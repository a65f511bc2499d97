/*
 * Binds PWConnectService under Robolectric and runs a whole debit through the PWProviderBinder it
 * returns. The binder is refused before initializeProvider. After that, every transaction listener
 * gets the same callbacks, and a status query answers through the status listener.
 */
package com.mobile.connect.service;

import static com.mobile.connect.PWConnectTest.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.connect.Gateway;
import com.mobile.connect.PWConnect;
import com.mobile.connect.PWConnectTest;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.PWTransactionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PWConnectServiceTest {

    @Before
    public void setUp() throws Exception {
        Gateway.start();
    }

    @After
    public void tearDown() throws Exception {
        Gateway.stop();
    }

    @Test
    public void boundServiceDebitsAndQueriesForItsListeners() throws Exception {
        // create() runs the service's onCreate, so the service is set up before onBind is called.
        PWConnectService service = Robolectric.buildService(PWConnectService.class).create().get();
        PWProviderBinder binder = (PWProviderBinder) service.onBind(new Intent());
        // Until initializeProvider is called, asking for the factory fails with 1005.
        assertError(1005, () -> binder.getPaymentParamsFactory());
        binder.initializeProvider(PWConnect.PWProviderMode.TEST, "app", PWConnectTest.TOKEN);
        assertEquals(PWConnect.PWProviderMode.TEST, binder.getProviderMode());
        Gateway.Events first = new Gateway.Events();
        Gateway.Events second = new Gateway.Events();
        // First listens for both transactions and status, second only for transactions, which is
        // why the status result is read from first alone.
        binder.addTransactionListener(first);
        binder.addTransactionListener(second);
        binder.addTransactionStatusListener(first);

        PWPaymentParams params = binder.getPaymentParamsFactory().createCreditCardPaymentParams(10, PWCurrency.EURO,
                "order", "Jo", PWCreditCardType.VISA, "4111111111111111", "2030", "07", "123");
        binder.createAndRegisterDebitTransaction(params);
        PWTransaction transaction = first.expect("creationAndRegistrationSucceeded").transaction;
        // Both listeners are handed the very same transaction object.
        assertSame(transaction, second.expect("creationAndRegistrationSucceeded").transaction);

        binder.debitTransaction(transaction);
        first.expect("transactionSucceeded");
        second.expect("transactionSucceeded");
        assertEquals(PWTransactionState.COMPLETED_OK, transaction.getState());
        assertEquals("1111", CreditCardParams.wrapAround(transaction.getPaymentParams()).getCCNumber());
        // After the debit, the held card data keeps only the last four digits and an empty CVV.
        assertEquals("", CreditCardParams.wrapAround(transaction.getPaymentParams()).getCCCVV());
        // Both identifiers are 32 characters, the length of a UUID once GatewayStandIn removes its
        // four dashes (36 minus 4).
        assertEquals(32, transaction.getMobileIdentifier().length());
        assertEquals(32, transaction.getProcessorUniqueIdentifier().length());
        assertNotNull(transaction.getProcessorShortIdentifier());
        // GatewayStandIn sends the time as yyyy-MM-dd+HH%3Amm%3Ass in its result URL, and it
        // arrives here decoded with a space and colons. The date also serves as the failure
        // message.
        assertTrue(transaction.getProcessorDate(), transaction.getProcessorDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        binder.checkTransactionStatus(transaction.getMobileIdentifier());
        PWTransactionStatus status = (PWTransactionStatus) first.expect("gettingTransactionStatusSucceeded").value;
        assertEquals(transaction.getMobileIdentifier(), status.getMobileIdentifier());
        assertEquals(PWTransactionState.COMPLETED_OK, status.getTransactionState());
    }
}
