/*
 * Maps each supported currency to its three-letter ISO 4217 code, finds constants by that code,
 * and passes them through an Android Parcel by ordinal.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class provides ISO 4217 standard currency codes.
 *
 */
public enum PWCurrency implements Parcelable {
    EURO("EUR"),
    POUND_STERLING("GBP"),
    POLISH_ZLOTY("PLN"),
    HONG_KONG_DOLLAR("HKD"),
    SINGAPORE_DOLLAR("SGD"),
    BRAZILIAN_REAL("BRL"),
    INDIAN_RUPEE("INR"),
    AUSTRALIAN_DOLLAR("AUD"),
    SOUTH_AFRICA_RAND("ZAR"),
    SWISS_FRANC("CHF"),
    DANISH_KRONE("DKK"),
    NORWEGIAN_KRONE("NOK"),
    SWEDISH_KRONA("SEK"),
    BULGARIAN_LEV("BGN"),
    LATVIAN_LATS("LVL"),
    LITHUANIAN_LITAS("LTL"),
    ROMANIAN_NEW_LEU("RON"),
    CZECH_KORUNA("CZK"),
    HUNGARIAN_FORINT("HUF"),
    US_DOLLAR("USD"),
    ARAB_EMIRATES_DIRHAM("AED");

    private String _identifier;

    PWCurrency(String identifier) {
        _identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }

    /**
     * Matching is exact and case-sensitive, so "EUR" returns EURO, while "eur", null or an
     * unlisted code returns null, which callers must handle.
     */
    public static PWCurrency getByIdentifier(String identifier) {

        for (PWCurrency currency : PWCurrency.values()) {
            if (currency.getIdentifier().equals(identifier)) return currency;
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal written here is the index createFromParcel uses into values(). Inserting a
        // currency before existing ones therefore shifts what a parcel decodes to, and an index
        // outside the list throws ArrayIndexOutOfBoundsException.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<PWCurrency> CREATOR = new Parcelable.Creator<PWCurrency>() {

      @Override
      public PWCurrency createFromParcel(Parcel source) {
        return PWCurrency.values()[source.readInt()];
      }

      @Override
      public PWCurrency[] newArray(int size) {
        return new PWCurrency[size];
      }

    };
}
