/*
 * Lists the credit card brands, each with the identifier that CreditCardParams stores under
 * cc_type, and lets a brand be found from that identifier or carried inside an Android Parcel.
 */
package com.mobile.connect.payment.credit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Available credit card types in {@link CreditCardParams}.
 */
public enum PWCreditCardType implements Parcelable {

    /** visa */
    VISA("visa"),

    /** mastercard */
    MASTERCARD("mastercard"),

    /** diners */
    DINERS("diners"),

    /** jcb */
    JCB("jcb"),

    /** amex */
    AMEX("amex");

    private String _identifier;

    PWCreditCardType(String identifier) {
        _identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }

    /**
     * Scans every constant; returns null when nothing matches, including for a null argument,
     * since equals(null) is false.
     */
    public static PWCreditCardType getByIdentifier(String identifier) {
        for(PWCreditCardType type : values()) {
            if(type.getIdentifier().equals(identifier)) {
                return type;
            }
        }
        return null;
    }

    public static final Creator<PWCreditCardType> CREATOR = new Creator<PWCreditCardType>() {
        @Override
        public PWCreditCardType createFromParcel(Parcel source) {
            // Reads back the ordinal from writeToParcel, so reordering constants changes which
            // brand an int maps to; an out-of-range int throws ArrayIndexOutOfBoundsException.
            return PWCreditCardType.values()[source.readInt()];
        }

        @Override
        public PWCreditCardType[] newArray(int size) {
            return new PWCreditCardType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
