/*
 * Exercises the input checks of PWPaymentParamsFactory and the params it builds; each test gets a
 * fresh factory from a TEST-mode provider. Valid inputs are cleaned of separators and read back
 * through the scheme-specific wrapAround views. Invalid inputs are matched to their error codes
 * through assertError. Further tests copy the shared fields of a generic params object into each
 * payment scheme, build the blank and token schemes, and send a full credit card params object
 * through a Parcel.
 */
package com.mobile.connect.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.mobile.connect.PWConnectTest.assertError;

import android.os.Parcel;

import com.mobile.connect.PWConnect;
import com.mobile.connect.PWConnectTest;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.debit.PWDebitCardType;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentParamsFactoryTest {

    static final String VISA = "4111111111111111";
    static final String IBAN = "DE89370400440532013000";
    static final PWCurrency EUR = PWCurrency.EURO;

    private PWPaymentParamsFactory f;

    @Before
    public void setUp() throws Exception {
        // Rebuilt before every test, so no factory state carries over between tests.
        f = PWConnect.getProvider(RuntimeEnvironment.getApplication(), PWConnect.PWProviderMode.TEST, "app",
                PWConnectTest.TOKEN).getPaymentParamsFactory();
    }

    @Test
    public void cardNumbersTakeDashesAndMustPassLuhnAndLength() throws Exception {
        PWPaymentParams params = f.createCreditCardPaymentParams(5, EUR, "s", "Jo", PWCreditCardType.VISA,
                "4111-1111-1111-1111", "2030", "07", null);
        CreditCardParams card = CreditCardParams.wrapAround(params);
        assertEquals(VISA, card.getCCNumber());
        assertEquals(PWCreditCardType.VISA, card.getCCType());
        assertEquals("", card.getCCCVV());
        assertEquals(PWPaymentScheme.CREDIT_CARD, params.getScheme());
        // 4111111111111111 has a Luhn sum of 30, and changing its last digit to 2 gives 31, which
        // fails. The spaced form is rejected though the dashed one passes, 42 is too short and
        // null is refused, all with 1111.
        for (String bad : new String[] { "4111111111111112", "4111 1111 1111 1111", "42", null }) {
            assertError(1111, () -> f.createCreditCardPaymentParams(5, EUR, "s", "Jo", PWCreditCardType.VISA, bad, "2030", "07", null));
        }
        // debit card numbers are checked for their characters only
        PWPaymentParams debit = f.createDebitCardPaymentParams(5, EUR, "s", "Jo", PWDebitCardType.MAESTRO, "12-34", "2030", "07", "123");
        // 12-34 becomes 1234, so the debit path strips dashes as well, while the letter in 12a
        // gives 1111.
        assertEquals("1234", DebitCardParams.wrapAround(debit).getNumber());
        assertError(1111, () -> f.createDebitCardPaymentParams(5, EUR, "s", "Jo", PWDebitCardType.MAESTRO, "12a", "2030", "07", null));
    }

    @Test
    public void holderExpiryCvvAndBrandHaveTheirErrors() {
        // Holder checks: an empty name for a credit card and a null name for a debit card both
        // give 1112.
        assertError(1112, () -> f.createCreditCardPaymentParams(5, EUR, "s", "", PWCreditCardType.VISA, VISA, "2030", "07", null));
        assertError(1112, () -> f.createDebitCardPaymentParams(5, EUR, "s", null, PWDebitCardType.MAESTRO, VISA, "2030", "07", null));
        // A one-digit month gives 1122, and a two-digit year gives 1123.
        assertError(1122, () -> f.createCreditCardPaymentParams(5, EUR, "s", "Jo", PWCreditCardType.VISA, VISA, "2030", "7", null));
        assertError(1123, () -> f.createDebitCardPaymentParams(5, EUR, "s", "Jo", PWDebitCardType.MAESTRO, VISA, "30", "07", null));
        // A two-digit CVV and a CVV with a letter both give 1124; a missing brand gives 1125 for
        // credit cards and 1126 for debit cards.
        assertError(1124, () -> f.createCreditCardPaymentParams(5, EUR, "s", "Jo", PWCreditCardType.VISA, VISA, "2030", "07", "12"));
        assertError(1124, () -> f.createDebitCardPaymentParams(5, EUR, "s", "Jo", PWDebitCardType.MAESTRO, VISA, "2030", "07", "12a"));
        assertError(1125, () -> f.createCreditCardPaymentParams(5, EUR, "s", "Jo", null, VISA, "2030", "07", "123"));
        assertError(1126, () -> f.createDebitCardPaymentParams(5, EUR, "s", "Jo", null, VISA, "2030", "07", "123"));
    }

    @Test
    public void internationalDirectDebitChecksIbanAndBicInBothForms() throws Exception {
        // The dashed IBAN is accepted and stored without dashes, and the null bank name reads back
        // as an empty string.
        PWPaymentParams params = f.createInternationalDirectDebitPaymentParams(5, EUR, "s", "Jo", "DE89-3704-0044-0532-0130-00", "COBADEFF", "DE", null);
        InternationalDirectDebitParams dd = InternationalDirectDebitParams.wrapAround(params);
        assertEquals(IBAN, dd.getIBAN());
        assertEquals("", dd.getBankName());
        // In this form, lowercase letters and a changed check digit (89 to 88) both give 1111, and
        // a nine-character BIC gives 1114.
        assertError(1111, () -> f.createInternationalDirectDebitPaymentParams(5, EUR, "s", "Jo", IBAN.toLowerCase(), "COBADEFF", "DE", null));
        assertError(1111, () -> f.createInternationalDirectDebitPaymentParams(5, EUR, "s", "Jo", "DE88370400440532013000", "COBADEFF", "DE", null));
        assertError(1114, () -> f.createInternationalDirectDebitPaymentParams(5, EUR, "s", "Jo", IBAN, "COBADEFFX", "DE", null));

        // the mandate form cleans the IBAN before it checks it, and has its own codes
        PWPaymentParams sepa = f.createInternationalDirectDebitTokenizationParams("de89 3704 0044 0532 0130 00", null, "Jo", "M1", "2030-01-01", "2029-12-01");
        assertEquals(IBAN, InternationalDirectDebitParams.wrapAround(sepa).getIBAN());
        assertNull(InternationalDirectDebitParams.wrapAround(sepa).getBIC());
        assertEquals("M1", InternationalDirectDebitParams.wrapAround(sepa).getMandateID());
        // Tokenization params take no amount and carry 0.01.
        assertEquals(0.01, sepa.getAmount(), 0);
        // The nine-argument overload is the mandate form: a bad check digit gives 1135, a
        // six-character BIC gives 1136, and dots, which its cleaning does not remove, give 1135.
        assertError(1135, () -> f.createInternationalDirectDebitPaymentParams(5, EUR, "s", "DE88370400440532013000", "COBADEFF", "Jo", "M1", null, null));
        assertError(1136, () -> f.createInternationalDirectDebitPaymentParams(5, EUR, "s", IBAN, "COBADE", "Jo", "M1", null, null));
        assertError(1135, () -> f.createInternationalDirectDebitPaymentParams(5, EUR, "s", "DE89.3704.0044.0532.0130.00", null, "Jo", "M1", null, null));
    }

    @Test
    public void nationalDirectDebitChecksAccountBankCodeAndCountry() throws Exception {
        // Dashes are stripped from both the account number and the bank code.
        PWPaymentParams params = f.createNationalDirectDebitPaymentParams(5, EUR, "s", "Jo", "1234-5678", "12-34-56", "GB", "Bank");
        NationalDirectDebitParams dd = NationalDirectDebitParams.wrapAround(params);
        assertEquals("12345678", dd.getBankAccountNumber());
        assertEquals("123456", dd.getBankIdentifier());
        // An account number made only of dashes gives 1111, a letter in the bank code gives 1114,
        // and a three-letter country code gives 1113.
        assertError(1111, () -> f.createNationalDirectDebitPaymentParams(5, EUR, "s", "Jo", "--", "123456", "GB", null));
        assertError(1114, () -> f.createNationalDirectDebitPaymentParams(5, EUR, "s", "Jo", "1234", "12A", "GB", null));
        assertError(1113, () -> f.createNationalDirectDebitPaymentParams(5, EUR, "s", "Jo", "1234", "123456", "GBR", null));
    }

    @Test
    public void amountCurrencyAndSubjectAreChecked() throws Exception {
        // A negative amount gives 1100 while 0 is accepted below, and a null currency gives 1133.
        assertError(1100, () -> f.createGenericPaymentParams(-0.01, EUR, "s"));
        assertError(1133, () -> f.createGenericPaymentParams(1, null, "s"));
        // A 150-character subject is cut to 100 characters, and a null subject becomes an empty
        // string.
        PWPaymentParams params = f.createGenericPaymentParams(0, EUR, new String(new char[150]).replace('\0', 'x'));
        assertEquals(100, params.getSubject().length());
        assertEquals("", f.createGenericPaymentParams(1, EUR, null).getSubject());
    }

    @Test
    public void tokenGenericAndBlankParamsGetTheirScheme() throws Exception {
        PWPaymentParams generic = f.createGenericPaymentParams(12.5, PWCurrency.POUND_STERLING, "order");
        assertEquals(PWPaymentScheme.GENERIC, generic.getScheme());
        generic.setCustomerGivenName("Jo");
        generic.setCustomerAddressCity("Bath");
        // The dash and the space are dropped, so AB-12 3 reads back as AB123.
        generic.setCustomIdentifier("AB-12 3");
        // Latitude reads back with six decimals, 51.38 as 51.380000, and the accuracy -5 reads
        // back as 0.
        generic.setPaymentLocation(f.createPaymentLocation(51.38, -2.36, -5));
        generic.setCaptureMethod(PWCaptureMethod.PWManualEntry);

        // The overload taking generic copies its amount, currency, customer fields, custom
        // identifier, location and capture method into the new credit card params.
        PWPaymentParams card = f.createCreditCardPaymentParams(generic, "Jo", PWCreditCardType.VISA, VISA, "2030", "07", "123");
        assertEquals(PWPaymentScheme.CREDIT_CARD, card.getScheme());
        assertEquals(12.5, card.getAmount(), 0);
        assertEquals(PWCurrency.POUND_STERLING, card.getCurrency());
        assertEquals("Jo", card.getCustomerGivenName());
        assertEquals("Bath", card.getCustomerAddressCity());
        assertEquals("AB123", card.getCustomIdentifier());
        assertEquals("51.380000", card.getPaymentLocation().getLatitude());
        assertEquals("0", card.getPaymentLocation().getAccuracy());
        assertEquals(PWCaptureMethod.PWManualEntry, card.getCaptureMethod());
        assertEquals(PWPaymentScheme.DIRECT_DEBIT_NATIONAL,
                f.createNationalDirectDebitPaymentParams(generic, "Jo", "1234", "1234", "DE", null).getScheme());
        assertEquals(PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL,
                f.createInternationalDirectDebitPaymentParams(generic, "Jo", IBAN, "", "DE", null).getScheme());

        // Token params built from generic keep its customer fields and store the token exactly as
        // given.
        PWPaymentParams token = f.createTokenPaymentParams(generic, "cc.abc");
        assertEquals(PWPaymentScheme.TOKEN, token.getScheme());
        assertEquals("cc.abc", TokenParams.wrapAround(token).getToken());
        assertEquals("Jo", token.getCustomerGivenName());
        assertEquals("dd.x", TokenParams.wrapAround(f.createTokenPaymentParams(1, EUR, null, "dd.x")).getToken());

        // The three-argument overloads take no account data and give the BLANK_ schemes.
        assertEquals(PWPaymentScheme.BLANK_CREDIT_CARD, f.createCreditCardPaymentParams(1, EUR, null).getScheme());
        assertEquals(PWPaymentScheme.BLANK_DEBIT_CARD, f.createDebitCardPaymentParams(1, EUR, null).getScheme());
        assertEquals(PWPaymentScheme.BLANK_DIRECT_DEBIT_NATIONAL, f.createNationalDirectDebitPaymentParams(1, EUR, null).getScheme());
        assertEquals(PWPaymentScheme.BLANK_DIRECT_DEBIT_INTERNATIONAL, f.createInternationalDirectDebitPaymentParams(1, EUR, null).getScheme());
    }

    @Test
    public void paramsTravelAsParcel() throws Exception {
        // A four-digit CVV is accepted together with the AMEX brand.
        PWPaymentParams params = f.createCreditCardPaymentParams(9.99, PWCurrency.SWISS_FRANC, "subject", "Jo", PWCreditCardType.AMEX, VISA, "2030", "07", "1234");
        params.setPaymentLocation(f.createPaymentLocation(52.5, 13.4, 20));
        params.setCaptureMethod(PWCaptureMethod.PWManualEntry);
        params.setCustomIdentifier("ref1");
        params.setCustomerEmail("jo@example.org");

        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Reading has to start where writing began, so the position is rewound before
        // createFromParcel.
        parcel.setDataPosition(0);
        PWPaymentParams read = PaymentParams.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool only after read has been created from it.
        parcel.recycle();

        assertEquals(9.99, read.getAmount(), 0);
        assertEquals(PWCurrency.SWISS_FRANC, read.getCurrency());
        assertEquals(PWPaymentScheme.CREDIT_CARD, read.getScheme());
        assertEquals("subject", read.getSubject());
        // read is a new object, so these two checks pass only if equals compares the params and
        // the location by value.
        assertEquals(params.getParams(), read.getParams());
        assertEquals(params.getPaymentLocation(), read.getPaymentLocation());
        assertEquals(PWCaptureMethod.PWManualEntry, read.getCaptureMethod());
        assertEquals("ref1", read.getCustomIdentifier());
        assertEquals("jo@example.org", read.getCustomerEmail());
    }
}
