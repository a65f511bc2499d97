/*
 * Checks the server's replies to the three requests built in AsyncRequests and copies what they
 * carry onto the transaction or status object. Each reply is first checked for the expected HTTP
 * status, a body and readable text. For the two transaction steps, each failure sets the
 * validator's error state on the transaction before throwing PWException, while the status query
 * only throws. The registration reply supplies the mobile and session identifiers that the execute
 * step needs, and the execute reply is an HTML page whose redirect URL holds the processor result.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.provider.TransactionStatus;
import com.mobile.connect.provider.async.model.QueryStatusReponse;
import com.mobile.connect.provider.async.model.SessionJsonResponse;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class AsyncResponses {

    /**
     * Accepts only status 201. The JSON body must hold a non-blank mobile identifier and a
     * non-blank session identifier, and a value of only spaces counts as missing. The transaction
     * is changed only after both checks pass, so a failed registration leaves the old identifiers
     * in place.
     */
    public static void evalRegistrationResponse(final HttpResponse httpResponse,
                                                final Transaction transaction,
                                                final TransactionStateValidator validator) throws PWException {
        if (httpResponse.getStatusLine().getStatusCode() != 201) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        final HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity == null) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        String response;
        try {
            response = EntityUtils.toString(responseEntity);
        } catch (final IOException e) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        final SessionJsonResponse sessionResponse = SessionJsonResponse.parseJson(response);
        if (sessionResponse.getMobileIdentifier() == null
                || sessionResponse.getMobileIdentifier().trim().length() == 0) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        if (sessionResponse.getSessionIdentifier() == null
                || sessionResponse.getSessionIdentifier().trim().length() == 0) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        }
        transaction.setMobileIdentifier(sessionResponse.getMobileIdentifier());
        transaction.setSessionIdentifier(sessionResponse.getSessionIdentifier());
    }

    public static void evalExecuteResponse(final HttpResponse httpResponse,
                                           final PWTransaction transaction,
                                           final TransactionStateValidator validator) throws PWException {
        final int statusCode = httpResponse.getStatusLine().getStatusCode();
        // Only status 200 is accepted; the payment outcome is then read from the body, not from
        // the status code.
        if (statusCode != 200) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }
        final HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity == null) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }
        String response;
        try {
            response = EntityUtils.toString(responseEntity);
        } catch (final IOException e) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // matches() needs the whole body to match; DOTALL lets '.' cross line breaks, so the
        // marker counts anywhere in the body.
        final Pattern errorPattern = Pattern.compile(".*POST\\.VALIDATION.*", Pattern.DOTALL);
        final Matcher errorMatcher = errorPattern.matcher(response);
        if (errorMatcher.matches()) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // The result URL comes either as a script redirect or as a meta refresh
        final Pattern patternOpt1 = Pattern.compile(".*document\\.location\\.href=\"(.*?)\".*");
        final Pattern patternOpt2 = Pattern.compile(".*URL=(.*?)\".*");
        // Neither pattern uses DOTALL, so with find() each match must sit on one line. The lazy
        // group stops at the first quote, e.g. URL=abc" gives abc.
        final Matcher matcher1 = patternOpt1.matcher(response);
        final Matcher matcher2 = patternOpt2.matcher(response);

        String url;
        // The script redirect wins when both forms are present.
        if (matcher1.find()) {
            url = matcher1.group(1);
        } else if (matcher2.find()) {
            url = matcher2.group(1);
        } else {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }
        // A redirect to the fixed transaction-not-found failure page is treated as a connection
        // error rather than as a processor result.
        if (url.equalsIgnoreCase("https://api.gateway.example/transactions/async/transactionnotfound/result/failure/?")) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }

        // Groups in order are the mobile identifier, the success-or-failure word, return code,
        // unique identifier, short identifier, timestamp, custom identifier and return message;
        // the last two may be empty.
        final Pattern extractPatter = Pattern
                .compile("https://api.gateway.example/transactions/async/(\\w+)/result/(\\w+)\\?processorReturnCode=(.+)&processorUniqueIdentifier=(.+)&processorShortIdentifier=(.+)&processorTimestamp=(.+)&processorCustomIdentifier=(.*)&processorReturnMessage=(.*)");
        final Matcher extractMatcher = extractPatter.matcher(url);
        if (!extractMatcher.find()) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        }
        // These values are stored before the success check below, so a failed payment still leaves
        // them on the transaction.
        transaction.setMobileIdentifier(extractMatcher.group(1));
        final String succesOrFailure = extractMatcher.group(2);
        final String processorReturnCode = extractMatcher.group(3);
        final String processorUniqueIdentifier = extractMatcher.group(4);
        transaction.setProcessorUniqueIdentifier(processorUniqueIdentifier);
        final String processorShortIdentifier = extractMatcher.group(5);
        transaction.setProcessorShortIdentifier(processorShortIdentifier);
        String processorDate = extractMatcher.group(6);
        // Undoes only the form encoding of space and colon, e.g. "a+b%3Ac" becomes "a b:c"; other
        // escapes stay as sent.
        processorDate = processorDate.replace("+", " ").replace("%3A", ":");
        transaction.setProcessorDate(processorDate);
        final String customIdentifier = extractMatcher.group(7);
        transaction.getPaymentParams().setCustomIdentifier(customIdentifier);
        String processorReturnMessage = "";
        // If the message cannot be decoded, it stays empty and the outcome is still evaluated.
        try {
            processorReturnMessage = new String(URLCodec.decodeUrl(extractMatcher.group(8).getBytes()));
        } catch (final DecoderException e) {
        }

        // Any word other than exactly "success" reports a processor error with the code and
        // message taken from the URL.
        if (!succesOrFailure.equals("success")) {
            transaction.setTransactionState(validator.getErrorState());
            throw new PWException(PWError._processorError(processorReturnCode, processorReturnMessage));
        }

    }

    /**
     * Runs the same status, body and identifier checks as registration, but with no validator, so
     * failures only throw. The status object is written only once the mobile identifier is known
     * to be non-blank.
     */
    public static void evalQueryStatusResponse(final HttpResponse httpResponse,
                                               final TransactionStatus transactionStatus) throws PWException {
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
        final HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity == null) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
        String response;
        try {
            response = EntityUtils.toString(responseEntity);
        } catch (final IOException e) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
        final QueryStatusReponse queryResponse = QueryStatusReponse.parseJson(response);
        if (queryResponse.getMobileIdentifier() == null
                || queryResponse.getMobileIdentifier().trim().length() == 0) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
        transactionStatus.setMobileIdentifier(queryResponse.getMobileIdentifier());
        transactionStatus.setTransactionState(queryResponse.getTransactionState());
    }

}
