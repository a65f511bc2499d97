/*
 * Validates and stores IBAN-based direct debit details as string entries in the map that a
 * PWPaymentParams object returns from getParams(). The static addDirectDebitParams overloads check
 * their input and normalize the IBAN and BIC. They then create a wrapper through wrapAround and
 * write each value under a fixed key. The wrapper keeps no state of its own, so every wrapper
 * built on the same params object reads and writes the same entries. mask overwrites the stored
 * IBAN in place, and after it runs getIBAN returns only the tail.
 */
package com.mobile.connect.payment.directdebit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PaymentParams;

import java.math.BigInteger;

/**
 * This class is used for wrapping an international direct debit params over a basic PaymentParams object.
 * International direct debit methods include different national direct debit methods
 * (SEPA for example).
 */
public final class InternationalDirectDebitParams implements IInternationalDirectDebitParams {
    /**
     * These are the map keys under which values are stored. KEY_DD_NAME, KEY_DD_BANK_NAME and
     * KEY_DD_BANK_COUNTRY use the same strings as NationalDirectDebitParams, so both wrappers on
     * one params object share those entries.
     */
    private static final String KEY_DD_IBAN = "dd_iban";
    private static final String KEY_DD_BIC = "dd_bic";
    private static final String KEY_DD_BANK_COUNTRY = "dd_bank_country";
    protected static final String KEY_DD_NAME = "dd_name";
    protected static final String KEY_DD_BANK_NAME = "dd_bank_name";
    private static final String KEY_DD_MANDATE_ID = "dd_mandate_id";
    private static final String KEY_DD_DUE_DATE = "dd_due_date";
    private static final String KEY_DD_DATE_OF_SIGNATURE = "dd_date_of_signature";

    /**
     * All reads and writes go straight to this object's params map; nothing is cached here.
     */
    private PWPaymentParams _wrappedAround;

    /**
     * Add Direct Debit parameters to current payment parameters.
     * @param params Payment parameters
     * @param name Name of account
     * @param iban IBAN
     * @param bic BIC
     * @param bankCountry Bank country
     * @param bankName Bank name
     * @throws PWException if a parameter is invalid
     */
    public static void addDirectDebitParams(
            PWPaymentParams params,
            String name,
            String iban,
            String bic,
            String bankCountry,
            String bankName
    )throws PWException{

        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());

        PWException.checkNotNull(iban, PWError._getPaymentParamAccountNumberError());
        // This pattern accepts only uppercase letters, digits and hyphens, so input containing
        // spaces or lowercase letters is rejected here before cleanIban runs.
        PWException.checkArgument(iban.matches("[0-9A-Z-]+"), PWError._getPaymentParamAccountNumberError());

        String cleanedIban = cleanIban(iban);
        // An input made only of hyphens, such as "--", passes the pattern but cleans to an empty
        // string, so it is rejected at this point.
        PWException.checkArgument(cleanedIban.length() > 0, PWError._getPaymentParamAccountNumberError());
        PWException.checkArgument(validateIBAN(cleanedIban), PWError._getPaymentParamAccountNumberError());
        PWException.checkNotNull(bic, PWError._getPaymentParamBankCodeError());
        PWException.checkArgument(bic.matches("[0-9A-Z-]*"), PWError._getPaymentParamBankCodeError());
        String cleanedBic = cleanBic(bic);
        // The BIC is optional and may be empty; otherwise it must be 8 or 11 characters. The
        // non-short-circuit | gives the same result as || because each operand has no side
        // effects.
        PWException.checkArgument(cleanedBic.length() == 0 | cleanedBic.length() == 8 | cleanedBic.length() == 11,
                PWError._getPaymentParamBankCodeError());

        InternationalDirectDebitParams wrappedParams = wrapAround(params);
        wrappedParams.setName(name);
        wrappedParams.setIBAN(cleanedIban);
        wrappedParams.setBIC(cleanedBic);
        // The country code is stored without any check and may be null.
        wrappedParams.setBankCountryCode(bankCountry);
        // A null bank name is stored as "", so getBankName returns an empty string rather than
        // null for this path.
        if (bankName != null){
            wrappedParams.setBankName(bankName);
        }else {
            wrappedParams.setBankName("");
        }
    }

    /**
     * Spaces and hyphens are removed and the result is uppercased; for example " de-89 " becomes
     * "DE89".
     */
    private static String cleanIban(String iban){
        return iban.replace(" ", "").replace("-", "").toUpperCase();
    }

    private static String cleanBic(String bic){
        return bic.replace(" ", "").replace("-", "").toUpperCase();
    }

    /**
     * Add SEPA Direct Debit parameters to current payment parameters.
     * @param params Payment parameters
     * @param iban IBAN
     * @param bic BIC
     * @param accountholderName Name of account
     * @param mandateID Mandate ID
     * @param dueDate Due date
     * @param dateOfSignature Date of signature
     * @throws PWException if IBAN or BIC is invalid
     */
    public static void addDirectDebitParams(
            PaymentParams params,
            String iban,
            String bic,
            String accountholderName,
            String mandateID, String dueDate,
            String dateOfSignature
    ) throws PWException{
        // This overload checks only for null before cleaning, so spaces, hyphens and lowercase
        // letters are accepted. validateIBAN then rejects anything that is not A-Z or a digit
        // after cleaning.
        PWException.checkNotNull(iban, PWError._getPaymentParamsInvalidIBANError());
        String cleanedIban = cleanIban(iban);

        PWException.checkArgument(validateIBAN(cleanedIban), PWError._getPaymentParamsInvalidIBANError());
        // A null BIC is allowed and is stored as null. The pattern check runs on the cleaned
        // value, so lowercase input passes here.
        if(bic != null){
            bic = cleanBic(bic);
            PWException.checkArgument(bic.matches("[0-9A-Z-]*"), PWError._getPaymentParamsInvalidBICError());
            PWException.checkArgument(bic.length() == 0 | bic.length() == 8 | bic.length() == 11, PWError._getPaymentParamsInvalidBICError());
        }

        // This path never writes the bank country or bank name keys, so any earlier values under
        // those keys remain in the map.
        InternationalDirectDebitParams wrappedParams = wrapAround(params);
        wrappedParams.setIBAN(cleanedIban);
        wrappedParams.setName(accountholderName);
        wrappedParams.setBIC(bic);
        wrappedParams.setMandateId(mandateID);
        wrappedParams.setDueDate(dueDate);
        wrappedParams.setDateOfSignature(dateOfSignature);
    }

    /**
     * International direct debit specific wrapping of PaymentParams object.
     */
    public static InternationalDirectDebitParams wrapAround(PWPaymentParams params) {
        // Every call returns a new wrapper over the same params object; wrappers are cheap and
        // share all state through its map.
        return new InternationalDirectDebitParams(params);
    }

    private InternationalDirectDebitParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    /**
     * Keeps only the last four characters of the IBAN.
     */
    @Override
    public void mask(){
        if(getIBAN() != null){
            String oldIban = getIBAN();
            // For example, "DE89370400440532013000" (22 characters) becomes substring(18), which
            // is "3000". Values of four characters or fewer are kept whole.
            String newIban = oldIban.substring(oldIban.length() > 4 ? oldIban.length()-4: 0);
            setIBAN(newIban);
        }
    }

    @Override
    public String getIBAN(){
        return _wrappedAround.getParams().get(KEY_DD_IBAN);
    }

    private void setIBAN(String iban){
        _wrappedAround.getParams().put(KEY_DD_IBAN, iban);
    }

    @Override
    public String getBIC() {
        return _wrappedAround.getParams().get(KEY_DD_BIC);
    }

    private void setBIC(String bic) {
        _wrappedAround.getParams().put(KEY_DD_BIC, bic);
    }

    @Override
    public String getBankCountryCode() {
        return _wrappedAround.getParams().get(KEY_DD_BANK_COUNTRY);
    }

    private void setBankCountryCode(String bankCountryCode) {
        _wrappedAround.getParams().put(KEY_DD_BANK_COUNTRY, bankCountryCode);
    }

    @Override
    public String getName() {
        return _wrappedAround.getParams().get(KEY_DD_NAME);
    }

    private void setName(String name) {
        _wrappedAround.getParams().put(KEY_DD_NAME, name);
    }

    @Override
    public String getBankName() {
        return _wrappedAround.getParams().get(KEY_DD_BANK_NAME);
    }

    private void setBankName(String bankName) {
        _wrappedAround.getParams().put(KEY_DD_BANK_NAME, bankName);
    }

    private void setDateOfSignature(String dateOfSignature) {
        _wrappedAround.getParams().put(KEY_DD_DATE_OF_SIGNATURE, dateOfSignature);
    }

    private void setDueDate(String dueDate) {
        _wrappedAround.getParams().put(KEY_DD_DUE_DATE, dueDate);
    }

    private void setMandateId(String mandateID) {
        _wrappedAround.getParams().put(KEY_DD_MANDATE_ID, mandateID);
    }

    public String getMandateID(){
        return _wrappedAround.getParams().get(KEY_DD_MANDATE_ID);
    }

    public String getDateOfSignature(){
        return _wrappedAround.getParams().get(KEY_DD_DATE_OF_SIGNATURE);
    }

    public String getDueDate(){
        return _wrappedAround.getParams().get(KEY_DD_DUE_DATE);
    }

    /**
     * Validate IBAN
     * @param iban IBAN
     * @return True if IBAN is valid
     */
    public static boolean validateIBAN(String iban){
        boolean valid = false;
        // IBANs of four characters or fewer are reported as invalid. A null argument throws a
        // NullPointerException from length().
        if(iban.length() > 4){
            String countryCode = iban.substring(0,2);
            String checkDigit = iban.substring(2, 4);
            String remainingNumber = iban.substring(4);
            // The first four characters are moved to the end, as the standard IBAN mod-97 check
            // requires. For example, "GB82WEST1234" becomes "WEST1234GB82".
            String testString = remainingNumber + countryCode + checkDigit;
            StringBuilder testNumberBuilder = new StringBuilder();
            for(int i = 0; i < testString.length(); i++){
                char c = testString.charAt(i);
                if(c >= 'A' && c <= 'Z'){
                    // Subtracting 55 maps 'A' (65) to 10 through 'Z' (90) to 35, and the result is
                    // appended as two decimal digits; for example, "DE" becomes "1314".
                    testNumberBuilder.append(c - 55);
                }else if(c >= '0' && c <= '9'){
                    testNumberBuilder.append(testString.charAt(i));
                }else{
                    // Any character other than A-Z or a digit makes the IBAN invalid.
                    return false;
                }
            }
            // BigInteger is needed because the digit string is far longer than a long can hold.
            // The IBAN is valid only when the remainder modulo 97 is exactly 1.
            BigInteger testNumber = new BigInteger(testNumberBuilder.toString());
            valid = testNumber.mod(new BigInteger("97")).intValue() == 1;
        }
        return valid;
    }
}
