/*
 * Checks that PWConnect.getProvider accepts a well-formed application name and profile token and
 * rejects bad credentials with error 1001. It also supplies TOKEN and assertError to the other
 * test classes.
 */
package com.mobile.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PWConnectTest {

    public static final String TOKEN = "0123456789abcdef0123456789abcdef";

    public interface Call {
        void run() throws PWException;
    }

    /** Checks that the call throws a PWException with the code, and gives its error. */
    public static PWError assertError(int code, Call call) {
        // Only PWException is caught: any other exception escapes and errors the test, and a call
        // that returns normally reaches fail.
        try {
            call.run();
        } catch (PWException e) {
            assertEquals(code, e.getError().getErrorCode());
            return e.getError();
        }
        fail("no error " + code);
        return null;
    }

    @Test
    public void startsProviderOnlyWithValidCredentials() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Spaces around the token are accepted.
        PWProvider provider = PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app", " " + TOKEN + " ");
        assertEquals(PWConnect.PWProviderMode.TEST, provider.getProviderMode());
        assertNotNull(provider.getPaymentParamsFactory());
        assertNotNull(provider.getAccountFactory());

        assertError(1001, () -> PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, " ", TOKEN));
        // A token one character short (31 instead of 32) gives 1001, as do a blank application
        // name and the overload with no token.
        assertError(1001, () -> PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app", TOKEN.substring(1)));
        assertError(1001, () -> PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app"));
    }
}
