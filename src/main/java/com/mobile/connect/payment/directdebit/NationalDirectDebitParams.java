package com.mobile.connect.payment.directdebit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * This class is used for wrapping national direct debit params over a basic PaymentParams object.
 * For international direct debit methods, please consider using {@link InternationalDirectDebitParams} instead.
 */
public final class NationalDirectDebitParams implements INationalDirectDebitParams {
    private static final String KEY_DD_BANK_IDENTIFIER = "dd_bank_identifier";
    private static final String KEY_DD_BANK_ACCOUNT = "dd_account_number";
    private static final String KEY_DD_BANK_COUNTRY = "dd_bank_country";
    protected static final String KEY_DD_NAME = "dd_name";
    protected static final String KEY_DD_BANK_NAME = "dd_bank_name";
    private PWPaymentParams _wrappedAround;

    /**
     * National direct debit specific wrapping of PaymentParams object.
     */
    public static NationalDirectDebitParams wrapAround(PWPaymentParams params) {
        return new NationalDirectDebitParams(params);
    }

    /**
     * Add Direct Debit parameters to current payment parameters.
     * @param params Payment parameters
     * @param name Name of account
     * @param bankAccountNumber Bank account number of account holder
     * @param bankIdentifier Numeric identifier of a bank, including e.g. sort code
     * @param bankCountry Country code of bank to be credited
     * @param bankName Name of Bank to be credited
     * @throws PWException if a parameter is invalid
     */
    public static void addDirectDebitParams(
            PWPaymentParams params,
            String name,
            String bankAccountNumber,
            String bankIdentifier,
            String bankCountry,
            String bankName
        ) throws PWException {
        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());

        PWException.checkNotNull(bankAccountNumber, PWError._getPaymentParamAccountNumberError());
        // Only digits and hyphens pass, so a string of hyphens alone passes here and is rejected
        // once they are removed.
        PWException.checkArgument(bankAccountNumber.matches("[0-9-]+"), PWError._getPaymentParamAccountNumberError());
        String accountNumber = bankAccountNumber.replace("-", "");
        PWException.checkArgument(accountNumber.length() > 0, PWError._getPaymentParamAccountNumberError());

        PWException.checkNotNull(bankIdentifier, PWError._getPaymentParamBankCodeError());
        PWException.checkArgument(bankIdentifier.matches("[0-9-]+"), PWError._getPaymentParamBankCodeError());
        // Hyphens are removed so sort codes such as "12-34-56" are stored as "123456".
        String cleanedIdentifier = bankIdentifier.replace("-", "");
        PWException.checkArgument(cleanedIdentifier.length() > 0, PWError._getPaymentParamBankCodeError());

        PWException.checkNotNull(bankCountry, PWError._getPaymentParamCountryCodeError());
        // Only the length is checked; the two characters themselves are not validated.
        PWException.checkArgument(bankCountry.length() == 2, PWError._getPaymentParamCountryCodeError());

        NationalDirectDebitParams wrappedParams = wrapAround(params);
        wrappedParams.setName(name);
        wrappedParams.setBankIdentifier(cleanedIdentifier);
        wrappedParams.setBankAccountNumber(accountNumber);
        wrappedParams.setBankCountryCode(bankCountry);
        // A missing bank name is stored as an empty string, so getBankName never returns null
        // after this call.
        if (bankName != null){
            wrappedParams.setBankName(bankName);
        }else {
            wrappedParams.setBankName("");
        }
    }

    /**
     * Only wrapAround creates instances; the wrapper holds no state of its own besides the shared
     * params.
     */
    private NationalDirectDebitParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    /**
     * Keeps only the last four digits of the bank account number.
     */
    @Override
    public void mask(){
        if(getBankAccountNumber() != null){
            String oldAcc = getBankAccountNumber();
            // Keeps the last four digits, e.g. "12345678" becomes "5678"; numbers of four or fewer
            // digits are kept whole.
            String newAcc = oldAcc.substring(oldAcc.length() > 4 ? oldAcc.length()-4: 0);
            setBankAccountNumber(newAcc);
        }
    }

    @Override
    public String getBankIdentifier(){
        return _wrappedAround.getParams().get(KEY_DD_BANK_IDENTIFIER);
    }

    private void setBankIdentifier(String bankIdentifier){
        _wrappedAround.getParams().put(KEY_DD_BANK_IDENTIFIER, bankIdentifier);
    }

    @Override
    public String getBankAccountNumber(){
        return _wrappedAround.getParams().get(KEY_DD_BANK_ACCOUNT);
    }

    private void setBankAccountNumber(String bankAccountNumber){
        _wrappedAround.getParams().put(KEY_DD_BANK_ACCOUNT, bankAccountNumber);
    }

    @Override
    public String getBankCountryCode(){
        return _wrappedAround.getParams().get(KEY_DD_BANK_COUNTRY);
    }

    private void setBankCountryCode(String bankCountry){
        _wrappedAround.getParams().put(KEY_DD_BANK_COUNTRY, bankCountry);
    }

    @Override
    public String getName(){
        return _wrappedAround.getParams().get(KEY_DD_NAME);
    }

    private void setName(String name){
        _wrappedAround.getParams().put(KEY_DD_NAME, name);
    }

    @Override
    public String getBankName(){
        return _wrappedAround.getParams().get(KEY_DD_BANK_NAME);
    }

    private void setBankName(String bankName){
        _wrappedAround.getParams().put(KEY_DD_BANK_NAME, bankName);
    }
}
