/*
 * PWException preset with the not-initialized error, code 1005.
 */
package com.mobile.connect.exception;

public class PWProviderNotInitializedException extends PWException {

    public PWProviderNotInitializedException() {
        super(PWError._getInitError());
    }
}
