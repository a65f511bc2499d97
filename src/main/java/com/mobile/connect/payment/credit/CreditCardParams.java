package com.mobile.connect.payment.credit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Wrapper class for {@link com.mobile.connect.payment.credit.ICreditCardParams} specific parameters
 * for {@link com.mobile.connect.payment.PWPaymentParams}
 * <p/>
 * NOTE: This class is intended to wrap around an existing {@link com.mobile.connect.payment.PWPaymentParams}
 * (which will serve as a base for this object).
 */
public class CreditCardParams implements ICreditCardParams {

    private static final String KEY_CC_NAME = "cc_name";
    private static final String KEY_CC_TYPE = "cc_type";
    private static final String KEY_CC_NUMBER = "cc_number";
    private static final String KEY_CC_YEAR = "cc_year";
    private static final String KEY_CC_MONTH = "cc_month";
    private static final String KEY_CC_CVV = "cc_cvv";

    /**
     * All values are stored in the wrapped instance's parameter map, so several wrappers around
     * the same base share one state and this object holds nothing else.
     */
    private PWPaymentParams _wrappedAround;

    /**
     * Adds the {@link com.mobile.connect.payment.credit.ICreditCardParams} key-values to the passed instance
     * of {@link com.mobile.connect.payment.PWPaymentParams} according to the passed parameters
     *
     * @param params  base instance of {@link com.mobile.connect.payment.PWPaymentParams} to which the credit card
     *                related params will be added
     * @param name    name of the account holder
     * @param acctType account type (see: {@link com.mobile.connect.payment.credit.PWCreditCardType})
     * @param number  account number (Only digits of optionally formatted credit card number)
     * @param year    expiry date year (YYYY)
     * @param month   account expiry date month (MM)
     * @param cvv     optional CVV number (Card Verification Number)
     */
    public static void addCreditCardParams(PWPaymentParams params,
                                           String name,
                                           PWCreditCardType acctType,
                                           String number,
                                           String year,
                                           String month,
                                           String cvv) throws PWException {
        // Each check throws a PWException carrying the given error, and the map is only written
        // once every check has passed, so a rejected call leaves the base params untouched.
        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());

        PWException.checkNotNull(number, PWError._getPaymentParamAccountNumberError());
        // Dashes are allowed only as separators; spaces or other characters are rejected rather
        // than stripped.
        PWException.checkArgument(number.matches("[0-9-]+"), PWError._getPaymentParamAccountNumberError());

        String tmpNumber = number.replace("-", "");
        // The length bound applies to digits only, e.g. "4111-1111-1111-1111" becomes 16 digits.
        PWException.checkArgument(tmpNumber.length() >= 12 && tmpNumber.length() <= 19,
                PWError._getPaymentParamAccountNumberError());
        PWException.checkArgument(checkLuhn(tmpNumber),
                PWError._getPaymentParamAccountNumberError());

        PWException.checkNotNull(month, PWError._getPaymentParamCardMonthMalformedError());
        // Only the length is checked: "13" or "ab" pass, and a single-digit month like "5" is
        // rejected, so callers must zero-pad.
        PWException.checkArgument(month.length() == 2, PWError._getPaymentParamCardMonthMalformedError());

        PWException.checkNotNull(year, PWError._getPaymentParamCardYearMalformedError());
        // As with the month, the year is checked for length only, not for digits or range.
        PWException.checkArgument(year.length() == 4, PWError._getPaymentParamCardYearMalformedError());

        if (cvv != null) {
            PWException.checkArgument(cvv.matches("[0-9]+"), PWError._getPaymentParamInvalidCVVError());
            PWException.checkArgument(cvv.length() >= 3 && cvv.length() <= 4,
                    PWError._getPaymentParamInvalidCVVError());
        }

        PWException.checkNotNull(acctType, PWError._getPaymentParamInvalidCCBrand());

        // A fresh wrapper is made here and not returned; callers read the values back by wrapping
        // the same base again.
        final CreditCardParams wrappedParams = CreditCardParams.wrapAround(params);
        // Optional CVV -> check for null
        if (cvv == null) {
            // A missing CVV is stored as an empty string rather than left absent, so getCCCVV
            // returns "" instead of null after this call.
            wrappedParams.setCCCVV("");
        } else {
            wrappedParams.setCCCVV(cvv);
        }
        wrappedParams.setCCMonth(month);
        wrappedParams.setCCType(acctType);
        wrappedParams.setCCYear(year);
        // The stored number never contains dashes.
        wrappedParams.setCCNumber(tmpNumber);
        wrappedParams.setName(name);
    }

    /**
     * Wraps a new instance of {@link com.mobile.connect.payment.credit.CreditCardParams} around the passed {@link com.mobile.connect.payment.PWPaymentParams}.
     *
     * @param baseParams  base instance of {@link com.mobile.connect.payment.PWPaymentParams} to which the credit card
     *                    related params will be added
     * @return a newly initialized credit card parameter instance
     */
    public static CreditCardParams wrapAround(PWPaymentParams baseParams) {
        return new CreditCardParams(baseParams);
    }

    private CreditCardParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    /**
     * Checks if the passed ccNumber is valid according to the luhn algorithm.
     *
     * @param ccNumber masked or unmasked credit card number
     * @return true=valid
     */
    public static boolean checkLuhn(final String ccNumber) {
        // Any non-digit is stripped first, so a masked or formatted number is checked on its
        // digits alone; an input with no digits returns false.
        int sum = 0;
        boolean alternate = false;
        String num = ccNumber.replaceAll("[^0-9]", "");

        int len = num.length();
        if (len == 0) return false;

        // Digits are walked from the right, doubling every second one starting with the
        // second-to-last. For "79927398713" the sum is 70, so the number is valid.
        for (int i = len - 1; i >= 0; i--) {
            String tmp = num.substring(i, i + 1);
            int n = Integer.valueOf(tmp);
            if (alternate) {
                // The table gives the digit sum of the doubled digit, e.g. 7 doubled is 14, giving
                // 1 + 4 = 5.
                n = LUHN_DOUBLE_MAPPING[n];
            }
            sum += n;
            alternate = !alternate;
        }

        return (sum % 10 == 0);
    }

    @Override
    public void mask() {
        // CVV masking
        // The CVV is overwritten with "" rather than removed, matching what addCreditCardParams
        // stores when no CVV is given.
        setCCCVV("");

        if (this.getCCNumber() != null) {
            // Number masking -> keep only the last 4 digits
            final String oldNum = this.getCCNumber();
            // Numbers of four characters or fewer are kept whole, e.g. "4111111111111111" becomes
            // "1111" and "123" stays "123". Masking is applied to the shared map, so it also
            // changes what the base params hold.
            String newNum = oldNum.substring(oldNum.length() > 4 ? oldNum.length() - 4 : 0);

            setCCNumber(newNum);
        }
    }

    /**
     * Digit sum of each digit doubled, indexed by the digit (Luhn algorithm)
     */
    private static int[] LUHN_DOUBLE_MAPPING = { 0, 2, 4, 6, 8, 1, 3, 5, 7, 9 };

    @Override
    public String getName() {
        return _wrappedAround.getParams().get(KEY_CC_NAME);
    }

    private void setName(String cardHolder) {
        _wrappedAround.getParams().put(KEY_CC_NAME, cardHolder);
    }

    @Override
    public PWCreditCardType getCCType() {
        // Returns null if the stored identifier is missing or matches no type.
        return PWCreditCardType.getByIdentifier(_wrappedAround.getParams().get(KEY_CC_TYPE));
    }

    private void setCCType(PWCreditCardType cardType) {
        _wrappedAround.getParams().put(KEY_CC_TYPE, cardType.getIdentifier());
    }

    @Override
    public String getCCNumber() {
        return _wrappedAround.getParams().get(KEY_CC_NUMBER);
    }

    private void setCCNumber(String ccNumber) {
        _wrappedAround.getParams().put(KEY_CC_NUMBER, ccNumber);
    }

    @Override
    public String getCCYear() {
        return _wrappedAround.getParams().get(KEY_CC_YEAR);
    }

    private void setCCYear(String ccYear) {
        _wrappedAround.getParams().put(KEY_CC_YEAR, ccYear);
    }

    @Override
    public String getCCMonth() {
        return _wrappedAround.getParams().get(KEY_CC_MONTH);
    }

    private void setCCMonth(String ccMonth) {
        _wrappedAround.getParams().put(KEY_CC_MONTH, ccMonth);
    }

    @Override
    public String getCCCVV() {
        return _wrappedAround.getParams().get(KEY_CC_CVV);
    }

    private void setCCCVV(String ccCVV) {
        _wrappedAround.getParams().put(KEY_CC_CVV, ccCVV);
    }

}
