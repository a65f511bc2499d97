/*
 * Static helpers that build identifiers and turn amounts and payment enums into the text values
 * used in requests. Random identifiers and secrets share one generator, and each enum mapper
 * returns an empty string for any value it does not list.
 */
package com.mobile.connect.provider.async;

import android.content.Context;
import android.provider.Settings;

import com.mobile.connect.PWConnect;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.PWDebitCardType;

import java.util.Locale;
import java.util.UUID;

public class TransactionUtils {

    /**
     * A random UUID's 36-character text minus its four hyphens leaves 32 lowercase hex characters.
     */
    private static String generateShortenedUUID() {
        return UUID.randomUUID().toString().toLowerCase().replace("-", "");
    }

    public static String generateShopperId(Context context) {
        // Joins the library version with the device's ANDROID_ID, so a device and version give the
        // same id for as long as ANDROID_ID stays the same.
        return "mobile.connect.android.v" + PWConnect.CONNECT_VERSION + "." + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String generateUUID() {
        // This method and generateTransactionSecret return a fresh 32-character value on each
        // call.
        return generateShortenedUUID();
    }

    public static String generateTransactionSecret() {
        return generateShortenedUUID();
    }

    public static String formatAmount(double amount) {
        // Locale.US fixes the decimal point, and the value is rounded to two places with no
        // grouping separator, e.g. 1234.5 becomes 1234.50 and 3.456 becomes 3.46.
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String currencyXMLRepresentation(PWCurrency currency) {
        String result = "";
        switch (currency) {
            case EURO:
                result = "EUR";
                break;
        }
        return result;
    }

    public static String creditCardTypeRepresentation(PWCreditCardType ccType) {
        String result = "";
        switch (ccType) {
            // MASTERCARD is sent as MASTER, not as its enum name. A null type throws
            // NullPointerException at the switch.
            case MASTERCARD:
                result = "MASTER";
                break;
            case AMEX:
                result = "AMEX";
                break;
            case JCB:
                result = "JCB";
                break;
            case VISA:
                result = "VISA";
                break;
            case DINERS:
                result = "DINERS";
                break;
        }
        return result;
    }

    public static String debitCardTypeRepresentation(PWDebitCardType type) {
        String result = "";
        switch (type) {
            case MAESTRO:
                result = "MAESTRO";
                break;
        }
        return result;
    }

}
