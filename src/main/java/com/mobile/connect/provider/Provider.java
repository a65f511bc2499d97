/*
 * Base class for payment providers: it holds the Android context, mode and provider name given at
 * construction and builds transactions tagged with that name. Being abstract, it leaves the token,
 * preauthorization, debit, capture, query and account-factory methods of PWProvider to concrete
 * subclasses.
 */
package com.mobile.connect.provider;

import android.content.Context;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;

public abstract class Provider implements PWProvider {

    private Context _context;

    private PWConnect.PWProviderMode _providerMode;

    protected String _providerName;

    public Provider(Context context, PWConnect.PWProviderMode providerMode, String providerName) {
        _providerMode = providerMode;
        _context = context;
        _providerName = providerName;
    }

    protected Context getContext() {
        return _context;
    }

    @Override
    public PWConnect.PWProviderMode getProviderMode() {
        return _providerMode;
    }

    @Override
    public PWPaymentParamsFactory getPaymentParamsFactory() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    protected Transaction createTransaction(PWPaymentParams paymentParams) throws PWException {
        return Transaction.createTransaction(paymentParams, _providerName, null);

    }

    /**
     * The second argument becomes the new transaction's mobile identifier, not a separate
     * reference field.
     */
    protected Transaction createTransaction(PWPaymentParams paymentParams, String referencedTransaction)
            throws PWException {
        return Transaction.createTransaction(paymentParams, _providerName, referencedTransaction);
    }
}
