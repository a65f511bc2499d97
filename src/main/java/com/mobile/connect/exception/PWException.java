/*
 * Checked exception that carries a PWError; the detail message joins its type, code and message,
 * e.g. "PWSytemError: 1001 The provided identifiers...". checkNotNull and checkArgument throw it
 * with the given error when a precondition fails.
 */
package com.mobile.connect.exception;

public class PWException extends Exception {
    private PWError _error;

    /**
     * error must be non-null, since its getters run before it is stored.
     */
    public PWException(PWError error) {
        super(error.getErrorType() + ": " + error.getErrorCode() + " " + error.getErrorMessage());
        _error = error;
    }

    public PWException(PWError error, Throwable cause) {
        super(error.getErrorType() + ": " + error.getErrorCode() + " " + error.getErrorMessage(),
                cause);
        _error = error;
    }

    public PWError getError() {
        return _error;
    }

    public static <T> T checkNotNull(T param, PWError error) throws PWException {
        if (param == null) {
            throw new PWException(error);
        }

        return param;
    }

    public static void checkArgument(boolean expression, PWError error) throws PWException {
        if (!expression) {
            throw new PWException(error);
        }
    }

}
