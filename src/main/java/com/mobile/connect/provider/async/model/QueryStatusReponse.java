/*
 * Turns the JSON body of a status query into the transaction's identifier, processing mode and
 * current state. parseJson checks the envelope's status field before it reads the data object. It
 * maps the processing type to live or test. It derives the state by looking up the operation the
 * transaction type names and taking that operation's success state from TransactionStateValidator.
 * Malformed JSON and missing keys surface as a PWException carrying the status-query error.
 */
package com.mobile.connect.provider.async.model;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.async.TransactionMethod;
import com.mobile.connect.provider.async.TransactionStateValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStatusReponse {

    private PWTransactionState _transactionState;
    private String _mobileIdentifier;
    private PWConnect.PWProviderMode _providerMode;

    public String getMobileIdentifier() {
        return _mobileIdentifier;
    }

    public void setMobileIdentifier(String mobileIdentifier) {
        this._mobileIdentifier = mobileIdentifier;
    }

    public PWTransactionState getTransactionState() {
        return _transactionState;
    }

    public void setTransactionState(PWTransactionState transactionState) {
        this._transactionState = transactionState;
    }

    public PWConnect.PWProviderMode getProviderMode() {
        return _providerMode;
    }

    public void setProviderMode(PWConnect.PWProviderMode providerMode) {
        this._providerMode = providerMode;
    }

    public static QueryStatusReponse parseJson(String json) throws PWException {
        // Stays null only when an exception leaves the method, so a normal return is never null.
        QueryStatusReponse response = null;

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
            // A missing status key and a status other than ok lead to different errors.
            if (!(jsonObj.has("status"))) {
                throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
            } else if (!jsonObj.getString("status").equals("ok")) {
                throw new PWException(PWError._getMissingMalformedError(""));
            } else {
                JSONObject jsonTransaction = jsonObj.getJSONObject("data");
                response = new QueryStatusReponse();
                response.setMobileIdentifier(jsonTransaction.getString("transactionGroupIdentifier"));
                // getString gives the text null for a JSON null, so such a processing type leaves
                // the mode unset and getProviderMode then returns null.
                if (!jsonTransaction.getString("processingType").equals("null")) {
                    response.setProviderMode(getMode(jsonTransaction.getString("processingType")));
                }
                // No transaction type means nothing has been processed yet. Otherwise the state is
                // the success state of the named operation, e.g. a code that maps to CAPTURE gives
                // COMPLETED_OK.
                if (jsonTransaction.getString("transactionType").equals("null")) {
                    response.setTransactionState(PWTransactionState.INITIALIZED_NOT_PROCESSED);
                } else {
                    response.setTransactionState(getState(jsonTransaction.getString("transactionType")));
                }
            }

        } catch (JSONException e) {
            // Covers unparseable text, a missing data object and the absence of any of the three
            // keys read from it.
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }

        return response;
    }

    private static PWConnect.PWProviderMode getMode(String processingType) {
        // Only live, in any letter case, selects LIVE; every other text, including an empty one,
        // selects TEST.
        if (processingType.equalsIgnoreCase("live")) {
            return PWConnect.PWProviderMode.LIVE;
        } else {
            return PWConnect.PWProviderMode.TEST;
        }
    }

    private static PWTransactionState getState(String paymentCode) throws PWException {

        TransactionMethod method;
        try {
            // An IllegalArgumentException from the lookup is reported as an illegal status
            // response instead of escaping to the caller.
            method = TransactionMethod.transactionMethodForPaymentCode(paymentCode);
        } catch (IllegalArgumentException iae) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }

        return TransactionStateValidator.getTargetStateForTransactionMethod(method);

    }
}
