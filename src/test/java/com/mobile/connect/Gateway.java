/*
 * Test helper that runs a GatewayStandIn, routes the SDK's traffic to it, and records listener
 * callbacks for later checks. start launches the GatewayStandIn, sets its URL as the
 * mobile.connect.gateway system property and puts a plain Apache client into the private static
 * _httpClient field of HttpUtils. stop undoes those steps in reverse order. The GatewayStandIn and
 * the injected client are static, so start must come before stop, and both affect every test in
 * the JVM until stop runs. Events turns each callback into an Event in a blocking queue, which
 * tests read in arrival order.
 */
package com.mobile.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionStatus;
import com.mobile.connect.util.HttpUtils;

import gateway.GatewayStandIn;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Test support: starts the gateway stand-in, points the SDK at it and begins behind the pinned
 * truststore check by handing HttpUtils a plain client; records the callbacks of a listener.
 */
public class Gateway {

    /**
     * Shared by start and stop; stop dereferences it, so calling stop without an earlier start
     * throws NullPointerException.
     */
    private static GatewayStandIn _standIn;

    public static void start() throws Exception {
        _standIn = new GatewayStandIn(0);
        _standIn.start();
        System.setProperty("mobile.connect.gateway", _standIn.url());
        // The pooling connection manager lets concurrent requests share this one client.
        setHttpClient(new DefaultHttpClient(new PoolingClientConnectionManager()));
    }

    public static void stop() throws Exception {
        // The injected client is cleared first, so HttpUtils no longer holds the client that
        // talked to the GatewayStandIn.
        setHttpClient(null);
        System.clearProperty("mobile.connect.gateway");
        _standIn.stop();
    }

    public static void setHttpClient(DefaultHttpClient client) throws Exception {
        // The field is private and static: setAccessible opens it, and set takes null as the
        // target object. If the field is renamed, getDeclaredField throws NoSuchFieldException.
        Field field = HttpUtils.class.getDeclaredField("_httpClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    public static class Event {
        public final String name;
        public final PWTransaction transaction;
        public final PWError error;
        /**
         * Holds the PWTransactionStatus for status callbacks and the token string for
         * obtainedToken; null for the other callbacks.
         */
        public final Object value;

        Event(String name, PWTransaction transaction, PWError error, Object value) {
            this.name = name;
            this.transaction = transaction;
            this.error = error;
            this.value = value;
        }
    }

    /** Records every callback it gets, in order. */
    public static class Events implements PWTransactionListener, PWTransactionStatusListener, PWTokenObtainedListener {
        /**
         * Unbounded and thread-safe, so callbacks from any thread are queued without blocking and
         * read back in arrival order.
         */
        private final BlockingQueue<Event> _events = new LinkedBlockingQueue<Event>();

        /** Waits for the next callback and checks its name. */
        public Event expect(String name) throws InterruptedException {
            // poll returns null when 30 seconds pass with no callback, and assertNotNull turns
            // that into a failure naming the expected callback.
            Event event = _events.poll(30, TimeUnit.SECONDS);
            assertNotNull("no callback, expected " + name, event);
            assertEquals(name + " (error " + event.error + ")", name, event.name);
            return event;
        }

        public PWError expectError(String name, int code) throws InterruptedException {
            // Only failure callbacks carry an error; naming a success callback here leaves error
            // null, so getErrorCode throws NullPointerException.
            PWError error = expect(name).error;
            assertEquals(code, error.getErrorCode());
            return error;
        }

        public void transactionFailed(PWTransaction transaction, PWError error) {
            _events.add(new Event("transactionFailed", transaction, error, null));
        }

        public void transactionSucceeded(PWTransaction transaction) {
            _events.add(new Event("transactionSucceeded", transaction, null, null));
        }

        public void creationAndRegistrationFailed(PWTransaction transaction, PWError error) {
            _events.add(new Event("creationAndRegistrationFailed", transaction, error, null));
        }

        public void creationAndRegistrationSucceeded(PWTransaction transaction) {
            _events.add(new Event("creationAndRegistrationSucceeded", transaction, null, null));
        }

        public void gettingTransactionStatusFailed(PWError error) {
            _events.add(new Event("gettingTransactionStatusFailed", null, error, null));
        }

        public void gettingTransactionStatusSucceeded(PWTransactionStatus status) {
            _events.add(new Event("gettingTransactionStatusSucceeded", null, null, status));
        }

        public void obtainedToken(String token, PWTransaction transaction) {
            _events.add(new Event("obtainedToken", transaction, null, token));
        }
    }
}
