/*
 * Holds a payment location as latitude, longitude and accuracy already turned into strings, which
 * the getters return as stored. The numeric setters do the formatting, and the no-argument
 * constructor leaves all three strings empty. equals, hashCode and the Parcel round trip all work
 * on these strings.
 */
package com.mobile.connect.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class PaymentLocation implements PWPaymentLocation {

    public static final Parcelable.Creator<PaymentLocation> CREATOR =
                          new Parcelable.Creator<PaymentLocation>() {
        @Override
        public PaymentLocation createFromParcel(Parcel source) {
            return new PaymentLocation(source);
        }

        @Override
        public PaymentLocation[] newArray(int size) {
            return new PaymentLocation[size];
        }
    };


    private String _latitude;
    private String _longitude;
    private String _accuracy;


    // Constructor
    public PaymentLocation(double lati, double longi, int acc) {
        this.setLatitude(lati);
        this.setLongitude(longi);
        this.setAccuracy(acc);
    }

    public PaymentLocation() {
        _latitude  = "";
        _longitude = "";
        _accuracy = "";
    }

    // Getters / Setters
    @Override
    public String getLatitude() {
		return _latitude;
	}

    @Override
    public String getLongitude() {
        return _longitude;
    }

    @Override
    public String getAccuracy() {
        return _accuracy;
    }

    @Override
    public void setLatitude(double lat) {
		// Locale.US keeps a dot as the decimal separator whatever the device locale, and %f rounds
		// to six decimals, so 52.5 becomes "52.500000". The longitude setter formats the same way.
		_latitude = String.format(Locale.US,"%f", lat);
	}

    @Override
	public void setLongitude(double longi) {
        _longitude = String.format(Locale.US,"%f", longi);
    }

    @Override
    public void setAccuracy(int accu) {
        // Negative accuracy is clamped, so -5 is stored as "0" and 25 as "25".
        _accuracy = "" + Math.max(accu,0);
    }

	@Override
    public boolean equals(Object o) {
		boolean result = false;

		if(o != null) {
			if(this == o)
				result = true;
			else if(o instanceof PaymentLocation) {
				PaymentLocation plo = (PaymentLocation) o;
				// Because the formatted strings are compared, locations that round alike are
				// equal: latitudes 1.0000001 and 1.0000004 both become "1.000000".
				result = _latitude.equals(plo._latitude) && _longitude.equals(plo._longitude) && _accuracy.equals(plo._accuracy);
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Built from the same formatted strings that equals compares.
		return (_latitude + "," + _longitude + "," + _accuracy).hashCode();
	}


    @Override
    // Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order the private Parcel constructor reads them back, and
        // changing one order without the other swaps the values.
        dest.writeString(_latitude);
        dest.writeString(_longitude);
        dest.writeString(_accuracy);
    }

    private PaymentLocation(Parcel in) {
        _latitude = in.readString();
        _longitude = in.readString();
        _accuracy = in.readString();
    }
}
