/*
 * Round-trips accounts through the serialize and deserialize methods of PWAccountFactory and
 * checks malformed input. The first test builds three single-account lists from tokenization or
 * payment params, joins them, and compares every field after the round trip, including a null card
 * type and a null holder. The second test passes Base64-encoded JSON directly. It expects 1135 for
 * structural problems but a bare IllegalArgumentException for an unknown type string.
 */
package com.mobile.connect.payment;

import static com.mobile.connect.PWConnectTest.assertError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.mobile.connect.PWConnect;
import com.mobile.connect.PWConnectTest;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.PWProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountFactoryTest {

    @Test
    public void storedAccountsComeBackUnchanged() throws Exception {
        PWProvider provider = PWConnect.getProvider(RuntimeEnvironment.getApplication(),
                PWConnect.PWProviderMode.TEST, "app", PWConnectTest.TOKEN);
        PWPaymentParamsFactory f = provider.getPaymentParamsFactory();
        PWAccountFactory accounts = provider.getAccountFactory();

        List<PWAccount> list = new ArrayList<PWAccount>();
        // Each call returns a one-element list that addAll appends, so the order is credit card,
        // national direct debit, SEPA direct debit, and read is compared by index.
        list.addAll(AccountFactory.createAccountSingletonArrayList(AccountType.CREDIT_CARD, PWCreditCardType.MASTERCARD,
                f.createCreditCardTokenizationParams("Jo", PWCreditCardType.MASTERCARD, "5555555555554444", "2030", "07", null), "cc.t1"));
        list.addAll(AccountFactory.createAccountSingletonArrayList(AccountType.DIRECT_DEBIT, null,
                f.createNationalDirectDebitPaymentParams(1, PWCurrency.EURO, null, "Ann", "12345678", "1234", "DE", null), "dd.t2"));
        // a SEPA account tokenized without a name has no holder and no account number
        list.addAll(AccountFactory.createAccountSingletonArrayList(AccountType.DIRECT_DEBIT, null,
                f.createInternationalDirectDebitTokenizationParams("DE89370400440532013000", null, null, "M1", null, null), "dd.t3"));

        // The output of serializeAccountList is the input that deserializeAccountList accepts; the
        // malformed cases below show that this input is Base64 of JSON.
        List<PWAccount> read = accounts.deserializeAccountList(accounts.serializeAccountList(list));
        assertEquals(3, read.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(list.get(i).getAccountType(), read.get(i).getAccountType());
            assertEquals(list.get(i).getCreditCardType(), read.get(i).getCreditCardType());
            assertEquals(list.get(i).getDigits(), read.get(i).getDigits());
            assertEquals(list.get(i).getHolder(), read.get(i).getHolder());
            assertEquals(list.get(i).getToken(), read.get(i).getToken());
        }
        // The card account keeps the full card number as its digits.
        assertEquals("5555555555554444", read.get(0).getDigits());
        assertEquals("Ann", read.get(1).getHolder());
        assertNull(read.get(1).getCreditCardType());
        assertNull(read.get(2).getHolder());
        assertEquals("dd.t3", read.get(2).getToken());
    }

    @Test
    public void malformedAccountsAreRejected() throws Exception {
        // Constructed without a provider; deserializeAccountList is called on it directly.
        AccountFactory accounts = new AccountFactory();
        // Invalid JSON, JSON with no accounts array, and an account lacking its type, holder and
        // token each give 1135.
        for (String json : new String[] { "not json", "{}", "{\"accounts\":[{\"digits\":\"1\"}]}" }) {
            assertError(1135, () -> accounts.deserializeAccountList(Base64.encodeToString(json.getBytes(), Base64.DEFAULT)));
        }
        try {
            // The type string xx matches none of cc, dd and dc, so AccountType.fromSerialized
            // throws, and deserializeAccountList lets that exception through unwrapped.
            accounts.deserializeAccountList(Base64.encodeToString(
                    "{\"accounts\":[{\"accountType\":\"xx\",\"digits\":\"1\",\"holder\":\"h\",\"token\":\"t\"}]}".getBytes(), Base64.DEFAULT));
            fail();
        } catch (IllegalArgumentException e) {
            // an unknown account type passes through
        }
    }
}
