package com.mobile.connect.payment.debit;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Wrapper class for {@link com.mobile.connect.payment.debit.IDebitCardParams} specific parameters
 * for {@link com.mobile.connect.payment.PWPaymentParams}
 * <p/>
 * NOTE: This class is intended to wrap around an existing {@link com.mobile.connect.payment.PWPaymentParams}
 * (which will serve as a base for this object).
 */
public class DebitCardParams implements IDebitCardParams {

    private static final String KEY_DC_NAME = "dc_name";
    private static final String KEY_DC_NUMBER = "dc_number";
    private static final String KEY_DC_STARTMONTH = "dc_start_month";
    private static final String KEY_DC_STARTYEAR = "dc_start_year";
    private static final String KEY_DC_EXPIRYMONTH = "dc_month";
    private static final String KEY_DC_EXPIRYYEAR = "dc_year";
    private static final String KEY_DC_TYPE = "dc_type";
    private static final String KEY_DC_CVV = "dc_cvv";
    private static final String KEY_DC_ISSUENUMBER = "dc_issuenumber";

    /**
     * All values are stored in the wrapped instance's parameter map; this object holds no state of
     * its own.
     */
    private PWPaymentParams _wrappedAround;

    /**
     * Adds the {@link com.mobile.connect.payment.debit.IDebitCardParams} key-values to the passed instance
     * of {@link com.mobile.connect.payment.PWPaymentParams} according to the passed parameters
     *
     * @param params  base instance of {@link com.mobile.connect.payment.PWPaymentParams} to which the debit card
     *                related params will be added
     * @param name    name of the account holder
     * @param type    account type (see: {@link com.mobile.connect.payment.debit.PWDebitCardType})
     * @param number  account number (Only digits of optionally formatted debit card number)
     * @param year    expiry date year (YYYY)
     * @param month   account expiry date month (MM)
     * @param cvv     optional CVV number (Card Verification Number) may be null
     */
    public static void addDebitCardParams(PWPaymentParams params,
                                          String name,
                                          PWDebitCardType type,
                                          String number,
                                          String year,
                                          String month,
                                          String cvv) throws PWException {
        // Each check throws a PWException with the given error, and the map is only written once
        // every check has passed.
        PWException.checkNotNull(name, PWError._getPaymentParamAccountHolderError());
        PWException.checkArgument(name.length() > 0, PWError._getPaymentParamAccountHolderError());

        PWException.checkNotNull(number, PWError._getPaymentParamAccountNumberError());
        PWException.checkArgument(number.matches("[0-9-]+"), PWError._getPaymentParamAccountNumberError());

        // Unlike credit cards, no length or Luhn check is made on the debit card number.
        String tmpNumber = number.replace("-", "");

        PWException.checkNotNull(month, PWError._getPaymentParamCardMonthMalformedError());
        // Only length is checked, so the month must be zero-padded to two characters.
        PWException.checkArgument(month.length() == 2, PWError._getPaymentParamCardMonthMalformedError());

        PWException.checkNotNull(year, PWError._getPaymentParamCardYearMalformedError());
        PWException.checkArgument(year.length() == 4, PWError._getPaymentParamCardYearMalformedError());

        if (cvv != null) {
            PWException.checkArgument(cvv.matches("[0-9]+"), PWError._getPaymentParamInvalidCVVError());
            PWException.checkArgument(cvv.length() >= 3 && cvv.length() <= 4,
                    PWError._getPaymentParamInvalidCVVError());
        }

        PWException.checkNotNull(type, PWError._getPaymentParamInvalidDCBrand());

        // The wrapper is discarded; the values live on in the params map.
        final DebitCardParams wrappedParams = wrapAround(params);
        if (cvv == null) {
            // A missing CVV is stored as an empty string, so getCVV returns "" rather than null.
            wrappedParams.setCVV("");
        } else {
            wrappedParams.setCVV(cvv);
        }

        wrappedParams.setMonth(month);
        wrappedParams.setType(type);
        wrappedParams.setYear(year);
        wrappedParams.setNumber(tmpNumber);
        wrappedParams.setName(name);
    }

    /**
     * Wraps a new instance of {@link com.mobile.connect.payment.debit.DebitCardParams} around the passed {@link com.mobile.connect.payment.PWPaymentParams}.
     *
     * @param baseParams  base instance of {@link com.mobile.connect.payment.PWPaymentParams} to which the debit card
     *                    related params will be added
     * @return a newly initialized debit card parameter instance
     */
    public static DebitCardParams wrapAround(PWPaymentParams baseParams) {
        return new DebitCardParams(baseParams);
    }

    private DebitCardParams(PWPaymentParams baseParams) {
        _wrappedAround = baseParams;
    }

    private void setName(String name) {
        _wrappedAround.getParams().put(KEY_DC_NAME, name);
    }

    private void setNumber(String number) {
        _wrappedAround.getParams().put(KEY_DC_NUMBER, number);
    }

    private void setYear(String year) {
        _wrappedAround.getParams().put(KEY_DC_EXPIRYYEAR, year);
    }

    private void setCVV(String cvv) {
        _wrappedAround.getParams().put(KEY_DC_CVV, cvv);
    }

    private void setMonth(String month) {
        _wrappedAround.getParams().put(KEY_DC_EXPIRYMONTH, month);
    }

    private void setType(PWDebitCardType type) {
        _wrappedAround.getParams().put(KEY_DC_TYPE, type.getIdentifier());
    }

    /**
     * Start date and issue number are never set by addDebitCardParams, so their getters return
     * null unless another path writes these keys.
     */
    private void setStartMonth(String startMonth) {
        _wrappedAround.getParams().put(KEY_DC_STARTMONTH, startMonth);
    }

    private void setStartYear(String startYear) {
        _wrappedAround.getParams().put(KEY_DC_STARTYEAR, startYear);
    }

    private void setIssueNumber(String issueNumber) {
        _wrappedAround.getParams().put(KEY_DC_ISSUENUMBER, issueNumber);
    }

    @Override
    public String getName() {
        return _wrappedAround.getParams().get(KEY_DC_NAME);
    }

    @Override
    public String getNumber() {
        return _wrappedAround.getParams().get(KEY_DC_NUMBER);
    }

    @Override
    public String getExpiryYear() {
        return _wrappedAround.getParams().get(KEY_DC_EXPIRYYEAR);
    }

    @Override
    public String getExpiryMonth() {
        return _wrappedAround.getParams().get(KEY_DC_EXPIRYMONTH);
    }

    @Override
    public String getCVV() {
        return _wrappedAround.getParams().get(KEY_DC_CVV);
    }

    @Override
    public PWDebitCardType getType() {
        // Returns null if the stored identifier is missing or matches no type.
        return PWDebitCardType.getByIdentifier(_wrappedAround.getParams().get(KEY_DC_TYPE));
    }

    @Override
    public String getStartYear() {
        return _wrappedAround.getParams().get(KEY_DC_STARTYEAR);
    }

    @Override
    public String getStartMonth() {
        return _wrappedAround.getParams().get(KEY_DC_STARTMONTH);
    }

    @Override
    public String getIssueNumber() {
        return _wrappedAround.getParams().get(KEY_DC_ISSUENUMBER);
    }

    @Override
    public void mask() {
        // CVV masking
        // The CVV is cleared to "" rather than removed from the map.
        setCVV("");

        if (this.getNumber() != null) {
            // Number masking -> keep only the last 4 digits
            final String oldNum = this.getNumber();
            // Numbers of four characters or fewer are left as they are. Masking writes into the
            // shared map, so the base params change too.
            String newNum = oldNum.substring(oldNum.length() > 4 ? oldNum.length() - 4 : 0);

            setNumber(newNum);
        }
    }
}
