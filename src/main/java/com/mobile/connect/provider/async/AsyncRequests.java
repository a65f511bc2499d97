/*
 * Builds the Apache HttpClient requests for the asynchronous payment flow. These are a form POST
 * that opens or reuses a transaction, a form POST that executes the payment inside the server
 * session, and a GET that asks for the last successful transaction. The calls depend on each other
 * through the transaction: the registration POST goes first, and once AsyncResponses stores the
 * returned session and mobile identifiers, configExecuteRequest puts the session identifier in its
 * URL and configQueryStatusRequest takes the mobile identifier. All request URLs are paths with no
 * host, and both POST bodies are UTF-8 form-encoded.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentScheme;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.TokenType;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static builders and keeps no state between calls, so each request is built from its
 * arguments alone.
 */
public class AsyncRequests {

    /**
     * Opens a new transaction; used for DEBIT, PREAUTHORIZATION and REGISTRATION.
     */
    private static final String sessionNewUrl           = "/transactions";

    /**
     * {mobileIdentifier} is replaced with the transaction's mobile identifier, e.g. "abc" gives
     * "/transactions/abc"; used for CAPTURE.
     */
    private static final String sessionExistUrl         = "/transactions/{mobileIdentifier}";

    /**
     * Carries the server session as a jsessionid path parameter, so the execute POST runs inside
     * the session opened at registration.
     */
    private static final String executeUrl              = "/frontend/ExecutePayment;jsessionid={sessionIdentifier}";

    /**
     * The mobile identifier is filled in by configQueryStatusRequest.
     */
    private static final String statusUrl               = "/transactions/{mobileIdentifier}/successful/last";

    /**
     * Chooses the endpoint from the method: the three methods that start a payment post to the
     * new-transaction path, while CAPTURE posts to the path of the transaction already known by
     * its mobile identifier. The form carries the caller's identifiers, the currency, the
     * formatted amount, the method's payment code and a two-letter payment method code.
     */
    public static final HttpPost configRegistrationRequest(final PWTransaction transaction,
                                                           final TransactionMethod transactionMethod,
                                                           final String applicationIdentifier,
                                                           final String deviceIdentifier,
                                                           final String profileToken,
                                                           final TransactionStateValidator validator) throws PWException {
        HttpPost post = null;

        switch (transactionMethod) {
            case DEBIT:
            case PREAUTHORIZATION:
            case REGISTRATION:
                post = new HttpPost(sessionNewUrl);
                break;
            case CAPTURE:
                // getMobileIdentifier must already hold the value stored from an earlier
                // registration reply.
                final String captureUrl = sessionExistUrl.replace("{mobileIdentifier}", transaction.getMobileIdentifier());
                post = new HttpPost(captureUrl);
                break;
            default:
                break;
        }

        final List<NameValuePair> httpParams = new LinkedList<>();
        httpParams.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
        httpParams.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("profileToken", profileToken));
        httpParams.add(new BasicNameValuePair("transactionCurrency", transaction.getPaymentParams().getCurrency().getIdentifier()));
        httpParams.add(new BasicNameValuePair("transactionAmount", TransactionUtils.formatAmount(transaction.getPaymentParams().getAmount())));
        // For example DEBIT sends "DB" and CAPTURE sends "CP".
        httpParams.add(new BasicNameValuePair("transactionType", transactionMethod.getPaymentCode()));
        // Token payments send the code of the scheme behind the token, not a token code.
        httpParams.add(new BasicNameValuePair("transactionPaymentMethod", getPaymentMethodForTransaction(transaction)));
        httpParams.add(new BasicNameValuePair("customIdentifier", transaction.getPaymentParams().getCustomIdentifier()));

        UrlEncodedFormEntity formEntity;
        // The error state is set before throwing, so the caller sees the failure recorded on the
        // transaction as well as in the exception.
        try {
            formEntity = new UrlEncodedFormEntity(httpParams, "UTF-8");
        } catch (final UnsupportedEncodingException ee) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getInternalError(ee.getLocalizedMessage()));
        }
        post.setEntity(formEntity);
        // Sets the header explicitly so its charset matches the UTF-8 used to encode the body.
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        return post;
    }

    /**
     * Builds the payment form posted into the session. The scheme's account fields come first,
     * then shopper, session, customer name, address and contact fields, and, when present, capture
     * and location fields. The session identifier is used twice, in the URL and as
     * CRITERION.processorSessionIdentifier, so the registration reply must have set it before this
     * is called.
     */
    public static HttpPost configExecuteRequest(final PWTransaction transaction,
                                                final TransactionMethod transactionMethod,
                                                final String applicationIdentifier,
                                                final String deviceIdentifier,
                                                final String profileToken,
                                                final TransactionStateValidator validator) throws PWException {
        final HttpPost post = new HttpPost(executeUrl.replace("{sessionIdentifier}", transaction.getSessionIdentifier()));

        final List<NameValuePair> httpParams = new LinkedList<>();

        fillPaymentParamsBasedOnPaymentType(transaction, httpParams);

        httpParams.add(new BasicNameValuePair("IDENTIFICATION.SHOPPERID", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("CRITERION.processorSessionIdentifier", transaction.getSessionIdentifier()));
        // PRESENTATION.USAGE is left out entirely when there is no subject, unlike the customer
        // fields below, which are always added.
        if (transaction.getPaymentParams().getSubject() != null) {
            httpParams.add(new BasicNameValuePair("PRESENTATION.USAGE", transaction.getPaymentParams().getSubject()));
        }
        httpParams.add(new BasicNameValuePair("NAME.GIVEN", transaction.getPaymentParams().getCustomerGivenName()));
        httpParams.add(new BasicNameValuePair("NAME.FAMILY", transaction.getPaymentParams().getCustomerFamilyName()));
        httpParams.add(new BasicNameValuePair("ADDRESS.STREET", transaction.getPaymentParams().getCustomerAddressStreet()));
        httpParams.add(new BasicNameValuePair("ADDRESS.ZIP", transaction.getPaymentParams().getCustomerAddressZip()));
        httpParams.add(new BasicNameValuePair("ADDRESS.CITY", transaction.getPaymentParams().getCustomerAddressCity()));
        httpParams.add(new BasicNameValuePair("ADDRESS.STATE", transaction.getPaymentParams().getCustomerAddressState()));
        httpParams.add(new BasicNameValuePair("ADDRESS.COUNTRY", transaction.getPaymentParams().getCustomerAddressCountryCode()));
        httpParams.add(new BasicNameValuePair("CONTACT.EMAIL", transaction.getPaymentParams().getCustomerEmail()));
        httpParams.add(new BasicNameValuePair("CONTACT.IP", transaction.getPaymentParams().getCustomerIP()));

        // The capture method is sent only for DEBIT and PREAUTHORIZATION; REGISTRATION and CAPTURE
        // never send it, even if one is set.
        if ((transactionMethod == TransactionMethod.DEBIT || transactionMethod == TransactionMethod.PREAUTHORIZATION)
                && transaction.getPaymentParams().getCaptureMethod() != null) {
            httpParams.add(new BasicNameValuePair("CRITERION.captureMethod", transaction.getPaymentParams().getCaptureMethod().getIdentifier()));
        }

        // Latitude, longitude and accuracy are sent together or not at all.
        if (transaction.getPaymentParams().getPaymentLocation() != null) {
            httpParams.add(new BasicNameValuePair("CRITERION.latitude", transaction.getPaymentParams().getPaymentLocation().getLatitude()));
            httpParams.add(new BasicNameValuePair("CRITERION.longitude", transaction.getPaymentParams().getPaymentLocation().getLongitude()));
            httpParams.add(new BasicNameValuePair("CRITERION.horizontalAccuracy", transaction.getPaymentParams().getPaymentLocation().getAccuracy()));
        }

        UrlEncodedFormEntity formEntity;
        // Failure handling matches configRegistrationRequest.
        try {
            formEntity = new UrlEncodedFormEntity(httpParams, "UTF-8");
        } catch (final UnsupportedEncodingException ee) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getInternalError(ee.getLocalizedMessage()));
        }
        post.setEntity(formEntity);
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        return post;
    }

    /**
     * Appends the scheme's account fields to the given list in place. Each branch wraps the
     * generic payment params in the scheme's own params type to read its fields. Schemes without a
     * branch, such as the BLANK_ ones, add no account fields at all.
     */
    private static void fillPaymentParamsBasedOnPaymentType(PWTransaction transaction, List<NameValuePair> httpParams){
        switch (transaction.getPaymentParams().getScheme()) {
            case CREDIT_CARD:
                final CreditCardParams ccParams = CreditCardParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", ccParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BRAND", TransactionUtils.creditCardTypeRepresentation(ccParams.getCCType())));
                httpParams.add(new BasicNameValuePair("ACCOUNT.NUMBER", ccParams.getCCNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_MONTH", ccParams.getCCMonth()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_YEAR", ccParams.getCCYear()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.VERIFICATION", ccParams.getCCCVV()));
                break;
            case DEBIT_CARD:
                final DebitCardParams dcParams = DebitCardParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", dcParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BRAND", TransactionUtils.debitCardTypeRepresentation(dcParams.getType())));
                httpParams.add(new BasicNameValuePair("ACCOUNT.NUMBER", dcParams.getNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.CARDISSUENUMBER", dcParams.getIssueNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.START_MONTH", dcParams.getStartMonth()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.START_YEAR", dcParams.getStartYear()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_MONTH", dcParams.getExpiryMonth()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_YEAR", dcParams.getExpiryYear()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.VERIFICATION", dcParams.getCVV()));
                break;
            case DIRECT_DEBIT_INTERNATIONAL:
                final InternationalDirectDebitParams ddiParams = InternationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", ddiParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.IBAN", ddiParams.getIBAN()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BIC", ddiParams.getBIC()));
                // Country is the fixed value "SEPA" here, while the national branch sends the
                // bank's own country code.
                httpParams.add(new BasicNameValuePair("ACCOUNT.COUNTRY", "SEPA"));
                httpParams.add(new BasicNameValuePair("PRESENTATION.MANDATEID", ddiParams.getMandateID()));
                httpParams.add(new BasicNameValuePair("PRESENTATION.MANDATEDATEOFSIGNATURE", ddiParams.getDateOfSignature()));
                httpParams.add(new BasicNameValuePair("PRESENTATION.DUEDATE", ddiParams.getDueDate()));
                break;
            case DIRECT_DEBIT_NATIONAL:
                final NationalDirectDebitParams ddnParams = NationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", ddnParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.NUMBER", ddnParams.getBankAccountNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BANK", ddnParams.getBankIdentifier()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.COUNTRY", ddnParams.getBankCountryCode()));
                break;
            
            // A token replaces all card or account data with a single ACCOUNT.REGISTRATION field
            // that holds the raw token from TokenType.
            case TOKEN:
                TokenParams tokenParams = TokenParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.REGISTRATION",TokenType.rawToken(tokenParams.getToken())));
                break;
            default:
                break;
        }
    }
    
    /**
     * Maps the scheme to the code sent as transactionPaymentMethod. A token is first resolved to
     * the scheme it stands for, so a token issued for a credit card gives "CC". Filled and BLANK_
     * variants of a scheme share one code, and any other scheme gives "##".
     */
    private static String getPaymentMethodForTransaction(PWTransaction transaction) {
        
        PWPaymentScheme scheme = transaction.getPaymentParams().getScheme();
        if(scheme  == PWPaymentScheme.TOKEN){
            TokenParams tokenParams = TokenParams.wrapAround(transaction.getPaymentParams());
            scheme = TokenType.paymentSchemeForToken(tokenParams.getToken());
        }
        String paymentCode ;
        switch (scheme) {
            case DIRECT_DEBIT_INTERNATIONAL:
            case DIRECT_DEBIT_NATIONAL:
            case BLANK_DIRECT_DEBIT_INTERNATIONAL:
            case BLANK_DIRECT_DEBIT_NATIONAL:
                paymentCode = "DD";
                break;
            case CREDIT_CARD:
            case BLANK_CREDIT_CARD:
                paymentCode = "CC";
                break;
            case DEBIT_CARD:
            case BLANK_DEBIT_CARD:
                paymentCode = "DC";
                break;
            default:
                paymentCode = "##";
        }
        return paymentCode;
    }

    /**
     * Builds the GET for the last successful transaction of a mobile identifier, with the
     * identifiers in the query string rather than in a body. For example, mobile identifier "m1"
     * and values a, d and p give
     * "/transactions/m1/successful/last?applicationIdentifier=a&deviceIdentifier=d&profileToken=p".
     * Unlike the POST builders, it takes no transaction and changes no state.
     */
    public static final HttpGet configQueryStatusRequest(final String mobileIdentifier,
                                                         final String applicationIdentifier,
                                                         final String deviceIdentifier,
                                                         final String profileToken) throws PWException {
        final List<NameValuePair> httpParams = new LinkedList<>();
        httpParams.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
        httpParams.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("profileToken", profileToken));

        // URLEncodedUtils.format percent-encodes each name and value and joins the pairs with &;
        // the leading ? is added by hand.
        final String params = "?" + URLEncodedUtils.format(httpParams, "UTF-8");

        return new HttpGet(statusUrl.replace("{mobileIdentifier}", mobileIdentifier) + params);
    }
}
