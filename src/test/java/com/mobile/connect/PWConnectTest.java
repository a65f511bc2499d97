package com.mobile.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PWConnectTest {

    public static final String TOKEN = "0123456789abcdef0123456789abcdef";

    @Test
    public void startsProviderOnlyWithValidCredentials() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PWProvider provider = PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, "app", " " + TOKEN + " ");
        assertEquals(PWConnect.PWProviderMode.TEST, provider.getProviderMode());
        assertNotNull(provider.getPaymentParamsFactory());
        assertNotNull(provider.getAccountFactory());

        String[][] rejected = { { " ", TOKEN }, { "app", TOKEN.substring(1) }, { "app" } };
        for (String[] credentials : rejected) {
            String[] identifiers = new String[credentials.length - 1];
            System.arraycopy(credentials, 1, identifiers, 0, identifiers.length);
            try {
                PWConnect.getProvider(context, PWConnect.PWProviderMode.TEST, credentials[0], identifiers);
                fail("accepted " + String.join(",", credentials));
            } catch (PWException e) {
                assertEquals(1001, e.getError().getErrorCode());
            }
        }
    }
}
