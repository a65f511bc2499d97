/*
 * Runs a provider's HTTP requests through the given client and turns connection failures into
 * PWExceptions. The registration, transaction and persisting variants differ only in which PWError
 * they raise. Each of them first sets the transaction to the validator's error state, so a failed
 * transaction does not keep its previous state. The status query takes no transaction and only
 * throws. A response is returned as received, whatever its HTTP status.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransaction;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Utility methods that execute provider HTTP requests and map connection
 * errors to PWExceptions.
 */
public class AsyncHttpUtils {

    /**
     * execute a http registration request
     */
    public static HttpResponse executeRegistration(DefaultHttpClient httpClient, HttpHost httpHost, HttpPost httpPost,
            PWTransaction pwTransaction, TransactionStateValidator errorStateValidator) throws PWException {
        try {
            // Catch order matters: ClientProtocolException and SSLPeerUnverifiedException are both
            // IOException subclasses. They must be caught before the general IOException, or it
            // would absorb them and the specific errors would never be reported; Java also rejects
            // a subclass catch placed after its superclass.
            return httpClient.execute(httpHost, httpPost);
        } catch (ClientProtocolException cpe) {
            // The state is set before throwing, so a caller catching the PWException finds the
            // transaction already marked with the error state. Exceptions outside IOException,
            // such as runtime ones, pass through without changing the state.
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseRegistering());
        } catch (SSLPeerUnverifiedException pue) {
            // An unverified peer certificate gets the same security error in all four methods,
            // while the other cases name the step that failed.
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getSecuritySSLValidation());
        } catch (IOException ioe) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionLostRegistraton());
        }
    }

    /**
     * execute a http transaction request
     */
    public static HttpResponse executeTransaction(DefaultHttpClient httpClient, HttpHost httpHost, HttpPost httpPost,
            PWTransaction pwTransaction, TransactionStateValidator errorStateValidator) throws PWException {
        try {
            // Same structure as executeRegistration; only the error codes say the failure happened
            // while executing the transaction.
            return httpClient.execute(httpHost, httpPost);
        } catch (ClientProtocolException cpe) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponseExecuting());
        } catch (SSLPeerUnverifiedException pue) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getSecuritySSLValidation());
        } catch (IOException ioe) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionLostExecuting());
        }
    }

    /**
     * execute a http persist request
     */
    public static HttpResponse executePersisting(DefaultHttpClient httpClient, HttpHost httpHost, HttpPost httpPost,
            PWTransaction pwTransaction, TransactionStateValidator errorStateValidator) throws PWException {
        try {
            // Same structure again, with persisting-specific error codes.
            return httpClient.execute(httpHost, httpPost);
        } catch (ClientProtocolException cpe) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionIllegalResponsePersisting());
        } catch (SSLPeerUnverifiedException pue) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getSecuritySSLValidation());
        } catch (IOException ioe) {
            pwTransaction.setTransactionState(errorStateValidator.getErrorState());
            throw new PWException(PWError._getConnectionLostPersisting());
        }
    }

    /**
     * execute a http query status request
     */
    public static HttpResponse executeQueryStatus(DefaultHttpClient httpClient, HttpHost httpHost, HttpGet httpGet)
            throws PWException {
        try {
            // A GET with no transaction to update, so failures only throw; an illegal response and
            // a lost connection get query-specific errors.
            return httpClient.execute(httpHost, httpGet);
        } catch (ClientProtocolException cpe) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        } catch (SSLPeerUnverifiedException pue) {
            throw new PWException(PWError._getSecuritySSLValidation());
        } catch (IOException ioe) {
            throw new PWException(PWError._getConnectionLostQueryingStatus());
        }

    }
}
