/*
 * Holds everything needed to start one payment: amount, currency, scheme, subject, location,
 * capture method, a custom identifier, and a string map in which the customer details sit under
 * fixed keys. The first constructor checks and normalizes the core values, and the second builds a
 * new object from another params object by passing its values through the same setters. Customer
 * getters read from the map and return "" for an absent key, while their setters remove the key
 * first and only re-add non-null values. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, or a restored object gets shifted values.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;

import java.util.HashMap;
import java.util.Map;

public final class PaymentParams implements PWPaymentParams {

    /**
     * Keys under which the customer setters store values in _params. getParams exposes the same
     * map, so other entries can live beside these.
     */
    protected static final String KEY_GENERIC_GIVEN_NAME = "generic_given_name";
    protected static final String KEY_GENERIC_FAMILY_NAME = "generic_family_name";

    protected static final String KEY_GENERIC_ADDRESS_STREET = "generic_address_street";
    protected static final String KEY_GENERIC_ADDRESS_CITY = "generic_address_city";
    protected static final String KEY_GENERIC_ADDRESS_ZIP = "generic_address_zip";
    protected static final String KEY_GENERIC_ADDRESS_STATE = "generic_address_state";
    protected static final String KEY_GENERIC_ADDRESS_COUNTRY_CODE = "generic_address_country";

    protected static final String KEY_GENERIC_EMAIL = "generic_email";
    protected static final String KEY_GENERIC_IP = "generic_ip";
    /**
     * Rebuilds an instance through the private Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<PaymentParams> CREATOR = new Parcelable.Creator<PaymentParams>() {
        @Override
        public PaymentParams createFromParcel(Parcel in) {
            return new PaymentParams(in);
        }

        @Override
        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };
    private PWCurrency _currency;
    private PWPaymentScheme _scheme;
    private double _amount;
    private String _subject;
    /**
     * Never null: each constructor creates a fresh HashMap.
     */
    private Map<String, String> _params;
    private PWPaymentLocation _location;
    private PWCaptureMethod _captureMethod;
    private String _customIdentifier;


    /**
     * Rejects a negative amount and a null currency or scheme by throwing PWException. A null
     * subject becomes "", and a longer one is cut to its first 100 characters, so 130 characters
     * become 100. setSubject applies neither rule. Location and capture method start as defaults
     * rather than null.
     */
    PaymentParams(double amount, PWCurrency currency, PWPaymentScheme scheme, String subject) throws PWException {
        PWException.checkArgument(amount >= 0, PWError._getPaymentParamNotProvidedError());
        PWException.checkNotNull(currency, PWError._getPaymentParamsCurrenyError());
        PWException.checkNotNull(scheme, PWError._getPaymentParamsPaymentMethodError());

        this._scheme = scheme;
        this._params = new HashMap<String, String>();
        this._amount = amount;
        _subject = "";

        if (subject != null) {
            _subject = subject.length() > 100 ? subject.substring(0, 100) : subject;
        }
        this._currency = currency;
        this._location = new PaymentLocation();
        this._captureMethod = PWCaptureMethod.PWUnknownCaptureMethod;
    }

    /* Constructor for generic params */
    PaymentParams(PWPaymentParams genericParams, PWPaymentScheme scheme) throws PWException {
        // Amount, currency and subject come from genericParams and pass the same checks, but the
        // scheme comes from the argument, not from genericParams.getScheme().
        this(genericParams.getAmount(), genericParams.getCurrency(), scheme, genericParams.getSubject());
        copyGenericPaymentDetails(genericParams);
    }

    /**
     * Copying goes through the setters so the same normalization applies: a null location or
     * capture method gets its default, and the identifier is stripped. A PaymentParams source
     * returns "" for missing customer fields, so the copy stores "" entries where the source had
     * no key. Map entries other than the customer keys are not copied.
     */
    private void copyGenericPaymentDetails(PWPaymentParams genericParams) {
        setPaymentLocation(genericParams.getPaymentLocation());
        setCaptureMethod(genericParams.getCaptureMethod());
        setCustomIdentifier(genericParams.getCustomIdentifier());
        setCustomerAddressCity(genericParams.getCustomerAddressCity());
        setCustomerAddressCountryCode(genericParams.getCustomerAddressCountryCode());
        setCustomerAddressState(genericParams.getCustomerAddressState());
        setCustomerAddressStreet(genericParams.getCustomerAddressStreet());
        setCustomerAddressZip(genericParams.getCustomerAddressZip());
        setCustomerEmail(genericParams.getCustomerEmail());
        setCustomerIP(genericParams.getCustomerIP());
        setCustomerGivenName(genericParams.getCustomerGivenName());
        setCustomerFamilyName(genericParams.getCustomerFamilyName());
    }


    @Override
    public String getCustomIdentifier() {
        return _customIdentifier;
    }

    @Override
    public void setCustomIdentifier(String customIdentifier) {
        // Drops every character that is not an ASCII letter or digit, so "ab-12_c" becomes
        // "ab12c". A null value stays null.
        _customIdentifier = customIdentifier != null ? customIdentifier.replaceAll("[^0-9a-zA-Z]", "") : customIdentifier;
    }

    @Override
    public String getSubject() {
        return _subject;
    }

    @Override
    public void setSubject(String subject) {
        this._subject = subject;
    }

    @Override
    public double getAmount() {
        return _amount;
    }

    @Override
    public PWCurrency getCurrency() {
        return _currency;
    }

    @Override
    public PWPaymentScheme getScheme() {
        return _scheme;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, not a copy, so changes made through it show up in the customer
        // getters and in the parceled data.
        return _params;
    }

    @Override
    public void setPaymentLocation(PWPaymentLocation location) {
        // A null location is replaced with a fresh default, so objects built by the constructors
        // never hold a null location.
        if (location == null) {
            _location = new PaymentLocation();
        } else {
            this._location = location;
        }
    }

    @Override
    public PWPaymentLocation getPaymentLocation() {
        return _location;
    }


    @Override
    public String getCustomerGivenName() {
        // Because a null set removes the key, both "never set" and "set to null" read back as "".
        return getParams().containsKey(KEY_GENERIC_GIVEN_NAME) ? getParams().get(KEY_GENERIC_GIVEN_NAME) : "";
    }

    @Override
    public void setCustomerGivenName(String givenName) {
        // Removing first means passing null clears an earlier value instead of leaving it behind.
        getParams().remove(KEY_GENERIC_GIVEN_NAME);
        if (givenName != null) {
            getParams().put(KEY_GENERIC_GIVEN_NAME, givenName);
        }
    }

    @Override
    public String getCustomerFamilyName() {
        return getParams().containsKey(KEY_GENERIC_FAMILY_NAME) ? getParams().get(KEY_GENERIC_FAMILY_NAME) : "";
    }

    @Override
    public void setCustomerFamilyName(String familyName) {
        getParams().remove(KEY_GENERIC_FAMILY_NAME);
        if (familyName != null) {
            getParams().put(KEY_GENERIC_FAMILY_NAME, familyName);
        }
    }

    @Override
    public String getCustomerAddressStreet() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_STREET) ? getParams().get(KEY_GENERIC_ADDRESS_STREET) : "";
    }

    @Override
    public void setCustomerAddressStreet(String addressStreet) {
        getParams().remove(KEY_GENERIC_ADDRESS_STREET);
        if (addressStreet != null) {
            getParams().put(KEY_GENERIC_ADDRESS_STREET, addressStreet);
        }
    }

    @Override
    public String getCustomerAddressCity() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_CITY) ? getParams().get(KEY_GENERIC_ADDRESS_CITY) : "";
    }

    @Override
    public void setCustomerAddressCity(String addressCity) {
        getParams().remove(KEY_GENERIC_ADDRESS_CITY);
        if (addressCity != null) {
            getParams().put(KEY_GENERIC_ADDRESS_CITY, addressCity);
        }
    }

    @Override
    public String getCustomerAddressZip() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_ZIP) ? getParams().get(KEY_GENERIC_ADDRESS_ZIP) : "";
    }

    @Override
    public void setCustomerAddressZip(String zipAddress) {
        getParams().remove(KEY_GENERIC_ADDRESS_ZIP);
        if (zipAddress != null) {
            getParams().put(KEY_GENERIC_ADDRESS_ZIP, zipAddress);
        }
    }

    @Override
    public String getCustomerAddressState() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_STATE) ? getParams().get(KEY_GENERIC_ADDRESS_STATE) : "";
    }

    @Override
    public void setCustomerAddressState(String addressState) {
        getParams().remove(KEY_GENERIC_ADDRESS_STATE);
        if (addressState != null) {
            getParams().put(KEY_GENERIC_ADDRESS_STATE, addressState);
        }
    }

    @Override
    public String getCustomerAddressCountryCode() {
        return getParams().containsKey(KEY_GENERIC_ADDRESS_COUNTRY_CODE) ? getParams().get(KEY_GENERIC_ADDRESS_COUNTRY_CODE) : "";
    }

    @Override
    public void setCustomerAddressCountryCode(String addressCountryCode) {
        getParams().remove(KEY_GENERIC_ADDRESS_COUNTRY_CODE);
        if (addressCountryCode != null) {
            getParams().put(KEY_GENERIC_ADDRESS_COUNTRY_CODE, addressCountryCode);
        }
    }

    @Override
    public String getCustomerEmail() {
        return getParams().containsKey(KEY_GENERIC_EMAIL) ? getParams().get(KEY_GENERIC_EMAIL) : "";
    }

    @Override
    public void setCustomerEmail(String email) {
        getParams().remove(KEY_GENERIC_EMAIL);
        if (email != null) {
            getParams().put(KEY_GENERIC_EMAIL, email);
        }
    }

    @Override
    public String getCustomerIP() {
        return getParams().containsKey(KEY_GENERIC_IP) ? getParams().get(KEY_GENERIC_IP) : "";
    }

    @Override
    public void setCustomerIP(String ip) {
        getParams().remove(KEY_GENERIC_IP);
        if (ip != null) {
            getParams().put(KEY_GENERIC_IP, ip);
        }
    }

    @Override
    public PWCaptureMethod getCaptureMethod() {
        return _captureMethod;
    }

    @Override
    public void setCaptureMethod(PWCaptureMethod captureMethod) {
        // Null is mapped to PWUnknownCaptureMethod, the same default the constructor uses.
        if (captureMethod == null) {
            _captureMethod = PWCaptureMethod.PWUnknownCaptureMethod;
        } else {
            this._captureMethod = captureMethod;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: currency, subject, amount, scheme,
        // map, location, capture method, identifier.
        dest.writeParcelable(_currency, 0);
        dest.writeString(_subject);
        dest.writeDouble(_amount);
        dest.writeParcelable(_scheme, 0);
        int mapSize = _params.size();
        // The map is written as a count followed by key/value string pairs. An empty map writes
        // only the count 0.
        dest.writeInt(mapSize);
        if (mapSize > 0) {
            for (Map.Entry<String, String> entry : _params.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeParcelable(_location, 0);
        dest.writeParcelable(_captureMethod, 0);
        dest.writeString(_customIdentifier);
    }

    private PaymentParams(Parcel in) {
        _currency = in.readParcelable(PWCurrency.class.getClassLoader());
        _subject = in.readString();
        _amount = in.readDouble();
        _scheme = in.readParcelable(PWPaymentScheme.class.getClassLoader());
        // Reads the count, then that many key/value pairs into a new HashMap. The pairs are keyed,
        // so the order in which writeToParcel iterated does not matter.
        int mapSize = in.readInt();
        _params = new HashMap<String, String>();
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            _params.put(key, value);
        }
        // Each object is read with the class loader of its declared type. The location is read
        // with PaymentLocation's loader even though any PWPaymentLocation may have been written.
        _location = in.readParcelable(PaymentLocation.class.getClassLoader());
        _captureMethod = in.readParcelable(PWCaptureMethod.class.getClassLoader());
        _customIdentifier = in.readString();
    }
}
