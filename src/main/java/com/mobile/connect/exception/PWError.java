/*
 * Describes one SDK failure: a category, a numeric code, a user-facing message, a developer hint
 * and, for processor failures, the processor's own code and description. Fields are assigned only
 * in the constructors and have no setters. Static factories build each predefined error with a
 * fixed category, code and text, and PWException wraps the result so callers can read it back
 * through getError. Codes are grouped by leading digits: 1000s system and payment-parameter
 * checks, 1200s transaction state, 1300s security, 4000s connection, 5000s authentication, missing
 * data and lookups, 6000s gateway failures, and 8000 for processor replies.
 */
package com.mobile.connect.exception;

public class PWError {

    /**
     * Category callers branch on; every factory picks one of the PWErrorType values.
     */
    private PWErrorType _errorType;
    /**
     * Numeric code; each factory keeps it inside its category's range, e.g. 1101 for a
     * non-positive amount.
     */
    private int _errorCode;
    /**
     * User-facing text, shown by toString and copied into PWException's detail message.
     */
    private String _errorMessage;
    /**
     * Hint for the integrating developer; many factories pass an empty string here rather than
     * null.
     */
    private String _errorDeveloperMessage;

    // used only in the case of PWProcessorError type of error
    private String _processorErrorCode;
    /**
     * Both processor fields stay null whenever the four-argument constructor is used.
     */
    private String _processorErrorDescription;

    // constructors
    public PWError(PWErrorType errorType,
            int errorCode,
            String errorMessage,
            String errorDeveloperMessage) {
        super();
        this._errorType = errorType;
        this._errorCode = errorCode;
        this._errorMessage = errorMessage;
        this._errorDeveloperMessage = errorDeveloperMessage;
    }

    /**
     * Delegates to the four-argument constructor first so the shared fields are set in one place,
     * then adds the processor details; within this class only _processorError calls it.
     */
    public PWError(PWErrorType errorType,
            int errorCode,
            String errorMessage,
            String errorDeveloperMessage,
            String processorErrorCode,
            String processorErrorDescription) {
        this(errorType, errorCode, errorMessage, errorDeveloperMessage);

        // store the processor's error details
        this._processorErrorCode = processorErrorCode;
        this._processorErrorDescription = processorErrorDescription;
    }

    /**
     * Prints only type, code and message, leaving out the developer hint and processor fields,
     * e.g. "PWError[type:PWSytemError, code:1005, msg:The provider must be initialized...]".
     */
    @Override
    public String toString() {
        return "PWError[type:" + _errorType + ", code:" + _errorCode + ", msg:" + _errorMessage
                + "]";
    }

    /**
     * Categories; the system category covers codes in several ranges (1000s, 4000s, 5100, 5201,
     * 6000s), so the code, not the type alone, tells which failure occurred.
     */
    public enum PWErrorType {
        PWPaymentParamsError, PWProcessorError, PWSecurityError, PWTransactionStateError, PWSytemError, PWAuthenticationError
    };

    public PWErrorType getErrorType() {
        return _errorType;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }
    
    public String getErrorDeveloperMessage() {
        return _errorDeveloperMessage;
    }

    /**
     * Returns null unless the error was built by _processorError or the six-argument constructor.
     */
    public String getProcessorErrorCode() {
        return _processorErrorCode;
    }

    public String getProcessorErrorDescription() {
        return _processorErrorDescription;
    }

    /**
     * Always code 8000 with type PWProcessorError; both values are joined into the message, e.g.
     * code "05" and description "Declined" give "05: Declined". A null argument shows up as the
     * text "null" because string concatenation is used, while the raw values are kept unchanged in
     * the processor fields.
     */
    public static PWError _processorError(String processorErrorCode,
            String processorErrorDescription) {
        return new PWError(PWErrorType.PWProcessorError,
                8000,
                processorErrorCode + ": " + processorErrorDescription,
                "For detailed information check the codes provided by the processor.",
                processorErrorCode,
                processorErrorDescription);
    }

    /**
     * Code 1001, thrown by PWConnect.getProvider when the application identifier is null or blank,
     * or the first identifier is missing or not 32 characters after trimming.
     */
    public static PWError _getInitCredentialsError() {
        return new PWError(PWErrorType.PWSytemError, 1001,
                "The provided identifiers and applicationIdentifier are not valid.",
                "Check that they are not null and not empty.");
    }

    /**
     * Code 1005 with an empty developer hint; PWProviderNotInitializedException is built from this
     * error.
     */
    public static PWError _getInitError() {
        return new PWError(PWErrorType.PWSytemError, 1005,
                "The provider must be initialized prior to using any methods. Please intitialize the provider via initializeProvider()",
                "");
    }

    /**
     * Code 1010; the caller's msg becomes the developer hint while the user-facing message stays
     * generic.
     */
    public static PWError _getInternalError(String msg) {
        return new PWError(PWErrorType.PWSytemError, 1010, "An internal error ocured", msg);
    }
    
    public static PWError _getNotSupportedError() {
        return new PWError(PWErrorType.PWSytemError, 1011, "The operation is not supported", "");
    }
    
    // 1100
    public static PWError _getPaymentParamNotProvidedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1100,
                "Payment params are null", "");
    }

    public static PWError _getPaymentParamAmountLowerZeroError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1101,
                "The amount must be greater than 0.0", "");
    }

    /**
     * Catch-all 1199 for a named parameter; String.format inserts the name, e.g. "amount" gives
     * "Invalid payment parameter amount.".
     */
    public static PWError _getPaymentParamError(String parameter) {
        return new PWError(PWErrorType.PWPaymentParamsError, 1199,
                String.format("Invalid payment parameter %s.", parameter), "");
    }
    
    // /1110
    public static PWError _getPaymentParamAccountNumberError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1111,
                "The account number is not valid", "");
    }

    public static PWError _getPaymentParamAccountHolderError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1112,
                "The account holder name must not be empty", "");
    }

    public static PWError _getPaymentParamCountryCodeError() {
        return new PWError(
                PWErrorType.PWPaymentParamsError,
                1113,
                "Country code is expected to be in ISO 3166-1 format (two capital letters).", "");
    }

    public static PWError _getPaymentParamBankCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1114, "The bank number is not valid",
                "");
    }

    /**
     * Codes 1121 to 1126 cover card data: expiry, month and year format, CVV and brand.
     */
    public static PWError _getPaymentParamCardExpiredError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1121, "The card is expired", "");
    }

    public static PWError _getPaymentParamCardMonthMalformedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1122,
                "The expiry month is invalid (MM expected)", "");
    }

    public static PWError _getPaymentParamCardYearMalformedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1123,
                "The expiry year is invalid (YYYY expected)", "");
    }

    public static PWError _getPaymentParamInvalidCVVError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1124,
                "The CVV code is invalid (3 to 4 digits expected)", "");
    }

    public static PWError _getPaymentParamInvalidCCBrand() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1125,
                "Invalid credit card brand.", "");
    }

    public static PWError _getPaymentParamInvalidDCBrand() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1126,
                "Invalid debit card brand.", "");
    }

    // //// 1130
    public static PWError _getPaymentParamsInvalidMobileIdentifier() {
        // The 1130 block covers references to earlier transactions by mobileIdentifier, the
        // payment method, currency, tokens, IBAN and BIC.
        return new PWError(PWErrorType.PWPaymentParamsError, 1130,
                "Reference mobileIdentifier is invalid.",
                "To perform this type of transaction, a valid reference is needed.");
    }

    public static PWError _getPaymentParamsPreauthorizationIdEmpty() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1131,
                "The referenced mobileIdentifier must not be empty", "");
    }

    public static PWError _getPaymentParamsPaymentMethodError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1132, "Invalid payment method.",
                "Only credit card and direct debit are supported.");
    }

    public static PWError _getPaymentParamsPaymentMethodCheckoutError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1133, "Invalid transaction type.",
                "Only preauthorization and debit are supported by the in-app checkout page.");
    }

    public static PWError _getPaymentParamsCurrenyError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1133,
                "The provided currency is not valid.",
                "Check that you are using a valid currency and do not pass null.");
    }

    public static PWError _getPaymentParamsInvalidTokenFormatError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1133, "Invalid token format.", "");
    }

    public static PWError _getPaymentParamsInvalidTokenTypeCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1134, "Invalid token type.", "");
    }

    public static PWError _getPaymentParamsInvalidIBANError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1135, "Invalid IBAN.", "");
    }

    public static PWError _getPaymentParamsInvalidBICError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1136, "Invalid BIC.", "");
    }

    public static PWError _getIllegalAccountFormatError() {
        return new PWError(PWErrorType.PWPaymentParamsError, 1135,
                "Illegal format for stored accounts.", "");
    }

    // /1200
    public static PWError _getTransactionRefundNotPossibleError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1201,
                "Before performing a refund, the transaction needs to be captured/debited.", "");
    }

    public static PWError _getTransactionNotRefundedTwiceError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1202,
                "The transaction cannot be refunded twice.", "");
    }

    public static PWError _getTransactionIncorrectStateError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1204,
                "The transaction is in the wrong state to be submitted.",
                "Did you get the transaction from the PWPaymentProvider?");
    }

    public static PWError _getTransactionNotPreauthorizedError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1205,
                "The transaction cannot be captured, it needs to be preauthorized first.",
                "Has it been authorized before?");
    }

    public static PWError _getTransactioNotPreuthorizedTwiceError() {
        return new PWError(PWErrorType.PWTransactionStateError, 1206,
                "The Transaction cannot be successfully preauthorized twice.", "");
    }

    /**
     * Same text is used for the user message and the developer hint.
     */
    public static PWError _getTransactioNotRegistered() {
        return new PWError(PWErrorType.PWTransactionStateError, 1208,
                "Transaction needs to be registered before it is submitted.",
                "Transaction needs to be registered before it is submitted.");
    }

    public static PWError _getTransactioSignatureNeedsReference() {
        return new PWError(PWErrorType.PWTransactionStateError, 1209,
                "Transaction to be attached to the signature needs to have a mobileIdentifier.",
                "Has it been submitted before?");
    }

    /**
     * Used when the payment page is closed by the user; the message states the transaction was not
     * performed.
     */
    public static PWError _getTransactioPageClosedPrematurely() {
        return new PWError(PWErrorType.PWTransactionStateError, 1222,
                "The payment page has been closed prematurely by the user. The transaction has not been perormed",
                "Has it been submitted before?");
    }

    // 1300
    public static PWError _getSecurityInvalidChecksum() {
        // The 1300 block is type PWSecurityError and covers resource checksum and SSL certificate
        // validation.
        return new PWError(
                PWErrorType.PWSecurityError,
                1301,
                "File loaded from resources does not have valid checksum.",
                "Make sure you installed the framework correctly and no one has been tampering with the application");
    }

    public static PWError _getSecuritySSLValidation() {
        return new PWError(PWErrorType.PWSecurityError, 1302,
                "Can't validate the SSL certificate of the remote server, aborting transaction.",
                "The SSL certificate offered by the remote peer is not signed by the expected CA.");
    }

    // 4100
    public static PWError _getConnectionRemoteHostNotResponding() {
        // 4100 is the no-response case. The 4200 block covers malformed responses and the 4300
        // block lost connections, and in both the last digit names the operation: 0 executing, 1
        // registering, 2 querying status, 3 persisting.
        return new PWError(
                PWErrorType.PWSytemError,
                4100,
                "The server did not repond.",
                "Check if your internet connection is down, otherwise contact the system administrator.");
    }

    /**
     * Unlike registering, executing leaves the outcome unknown, so the message points callers to a
     * status query instead of a retry.
     */
    public static PWError _getConnectionIllegalResponseExecuting() {
        return new PWError(
                PWErrorType.PWSytemError,
                4200,
                "Malformed server response, transaction state is unknown. Use queryTransactionStatus to get the current status",
                "");
    }

    public static PWError _getConnectionIllegalResponseRegistering() {
        return new PWError(PWErrorType.PWSytemError, 4201,
                "Malformed server response, try registering again.",
                "Transaction is in unknown execution state.");
    }


    public static PWError _getConnectionIllegalResponseQueryingStatus() {
        return new PWError(
                PWErrorType.PWSytemError,
                4202,
                "Malformed server response, current transaction state could not be fetched. Use the checkStatus again.",
                "");
    }

    public static PWError _getConnectionIllegalResponsePersisting() {
        return new PWError(
                PWErrorType.PWSytemError,
                4203,
                "Malformed server response, persist the verification again. Use the checkStatus method of the framework.",
                "Transaction is in unknown execution state.");
    }


    public static PWError _getConnectionLostExecuting() {
        return new PWError(
                PWErrorType.PWSytemError,
                4300,
                "Connection to server lost, transaction state is unknown. Use the checkStatus method of the framework.",
                "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostRegistraton() {
        return new PWError(PWErrorType.PWSytemError, 4301,
                "Connection to server lost, try registering again",
                "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostQueryingStatus() {
        return new PWError(
                PWErrorType.PWSytemError,
                4302,
                "Connection to server lost, transaction status could not be fetched. Use the checkStatus method again.",
                "");
    }

    public static PWError _getConnectionLostPersisting() {
        return new PWError(PWErrorType.PWSytemError, 4303,
                "Connection to server lost, try persisiting the verifiation again.", "");
    }

    // /5000
    public static PWError _getAuthenticationRequiredError() {
        // The 5000 block is type PWAuthenticationError for codes 5001 to 5004: credentials
        // required, access forbidden, credentials mismatch and account suspended.
        return new PWError(
                PWErrorType.PWAuthenticationError,
                5001,
                "Authentication required for this resource.",
                "You need to use a profileToken or profileSecureToken in order to access the requested resource.");
    }

    public static PWError _getAuthenticationForbiddenError() {
        return new PWError(PWErrorType.PWAuthenticationError, 5002, "Forbidden to access the resource.",
                "You are not allowed to access the requested resource.");
    }

    public static PWError _getAuthenticationMissmatchError() {
        return new PWError(PWErrorType.PWAuthenticationError, 5003,
                "The provided credentials do not match.",
                "Provided credentials do not match the saved ones.");
    }

    public static PWError _getAuthenticationSuspendedError() {
        return new PWError(PWErrorType.PWAuthenticationError, 5004, "The account is suspended/disabled.", "Reactivate your account.");
    }

    /**
     * Code 5100; param is prefixed to the message, e.g. "token" gives "token is malformed or
     * missing".
     */
    public static PWError _getMissingMalformedError(String param) {
        return new PWError(PWErrorType.PWSytemError, 5100,
                param + " is malformed or missing", "Check your provided data and execute again");
    }

    // 5200
    public static PWError _getNotFoundSignatureError() {
        // Not-found lookups use the 5200 block with the system category.
        return new PWError(PWErrorType.PWSytemError, 5201, "Signature not found", "");
    }

    public static PWError _getNotFoundTransactionGroupError() {
        return new PWError(PWErrorType.PWSytemError, 5201, "Transaction group not found", "");
    }

    // 6000
    public static PWError _getInternalProcessingError() {
        // The 6000 block reports gateway-side failures with an empty developer hint.
        return new PWError(PWErrorType.PWSytemError, 6001, "Processing gateway error.", "");
    }

    public static PWError _getInternalSignatureError() {
        return new PWError(PWErrorType.PWSytemError, 6002, "Signature gateway error.", "");
    }

}
