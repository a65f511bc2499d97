package com.mobile.connect.payment.token;

import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PaymentParams;

/**
 * This class is used for wrapping parameters related to Token logic over a basic PaymentParams object.
 * It helps to add "token_token" to currently saved params via
 * {@link com.mobile.connect.payment.token.TokenParams#addTokenParams(com.mobile.connect.payment.PaymentParams, String)}.
 */
public class TokenParams {
    /**
     * The key under which the token is stored in the shared params map.
     */
    private static final String KEY_TOKEN_VALUE = "token_token";
    private PWPaymentParams _wrappedAround;

    /**
     * Token specific wrapping of PaymentParams object.
     */
    public static TokenParams wrapAround(PWPaymentParams params) {
        return new TokenParams(params);
    }

    public TokenParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    /**
     * Add "token_token" keyword with token string dynamically to the parameters map.
     * @param params Base params object.
     * @param token String token
     */
    public static void addTokenParams(PaymentParams params, String token){
        params.getParams().put(KEY_TOKEN_VALUE, token);
    }

    public String getToken(){
        return _wrappedAround.getParams().get(KEY_TOKEN_VALUE);
    }
}
