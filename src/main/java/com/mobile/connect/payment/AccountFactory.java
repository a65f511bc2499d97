/*
 * Turns a list of saved payment accounts into one Base64 text value and back, and builds a single
 * account from entered payment data. serializeAccountList writes each account as a JSON object in
 * an "accounts" array next to "formatVersion", then Base64-encodes the JSON text.
 * deserializeAccountList reverses these steps, so the two methods must agree on key names and on
 * how account and card types are written. The class keeps no state.
 */
package com.mobile.connect.payment;

import android.util.Base64;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.credit.PWCreditCardType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the Accounts from the given Userdata
 */
public class AccountFactory implements PWAccountFactory {

  /**
   * The number and holder come from the params map, under card keys for CREDIT_CARD and under
   * direct-debit keys for any other type, and a key absent from the map leaves the field null. The
   * card type and token are stored as passed, and the result is a one-element list.
   */
  public static ArrayList<PWAccount> createAccountSingletonArrayList(AccountType type, PWCreditCardType creditCardType, PWPaymentParams paymentParams, String lastToken) {
    Account result = new Account();

    result.setAccountType(type).setCreditCardType(creditCardType);
    if (type == AccountType.CREDIT_CARD) {
      result.setDigits(paymentParams.getParams().get("cc_number"));
      result.setHolder(paymentParams.getParams().get("cc_name"));
    } else {
      result.setDigits(paymentParams.getParams().get("dd_account_number"));
      result.setHolder(paymentParams.getParams().get("dd_name"));
    }
    result.setToken(lastToken);
    ArrayList<PWAccount> list = new ArrayList<PWAccount>();
    list.add(result);
    return list;

  }

  /* (non-Javadoc)
   * @see com.mobile.connect.payment.PWAccountFactory#deserializeAccountList(java.lang.String)
   */
  @Override
  public List<PWAccount> deserializeAccountList(String string)
      throws PWException {
    if (string == null) throw new IllegalArgumentException("string may not be null!");
    try {
      // Decoding undoes the last step of serializeAccountList, and the bytes become text in the
      // platform default charset, the same one getBytes uses when writing.
      byte[] data = Base64.decode(string, Base64.DEFAULT);
      string = new String(data);
      List<PWAccount> result = new LinkedList<PWAccount>();
      JSONObject stringAsJSON = new JSONObject(string);

      // "formatVersion" is not read here; only the "accounts" array matters. A missing key or
      // account type raises a JSONException. A null digits, holder or token drops its key when
      // written, so a missing one of these is read back as null.
      JSONArray accounts = stringAsJSON.getJSONArray("accounts");
      for(int i = 0; i < accounts.length(); i++) {
        JSONObject current = accounts.getJSONObject(i);
        Account account = new Account();
        account.setAccountType(AccountType.fromSerialized(current.getString("accountType")));
        // The card type is read only for CREDIT_CARD, because the writer stores it only for that
        // type. An unknown name makes valueOf throw IllegalArgumentException, which the catch
        // below does not turn into a PWException.
        if (account.getAccountType() == AccountType.CREDIT_CARD) {
          account.setCreditCardType(PWCreditCardType.valueOf(current.getString("creditCardType")));
        }
        account.setDigits(current.optString("digits", null));
        account.setHolder(current.optString("holder", null));
        account.setToken(current.optString("token", null));
        result.add(account);
      }
      return result;
      
    } catch (JSONException e) {
      // Malformed JSON, a missing "accounts" array or a missing required key ends the whole call,
      // so no partial list is returned.
      throw new PWException(PWError._getIllegalAccountFormatError());
    }
  }

  /* (non-Javadoc)
   * @see com.mobile.connect.payment.PWAccountFactory#serializeAccountList(java.util.List)
   */
  @Override
  public String serializeAccountList(List<PWAccount> accounts) {
    if (accounts == null) throw new IllegalArgumentException("accounts may not be null!");
    JSONObject result = new JSONObject();
    String output;
    try {
      JSONArray accountsJSON = new JSONArray();
      for(PWAccount currentAccount : accounts) {
        // Each element must be an Account, since the cast fails for any other PWAccount
        // implementation.
        Account current = (Account) currentAccount;
        JSONObject accountJSON = new JSONObject();
        accountJSON.put("accountType", current.getAccountType().toSerializable());
        if (current.getAccountType() == AccountType.CREDIT_CARD) {
          accountJSON.put("creditCardType", current.getCreditCardType().toString());
        }
        accountJSON.put("digits", current.getDigits());
        accountJSON.put("holder", current.getHolder());
        accountJSON.put("token", current.getToken());
        accountsJSON.put(accountJSON);
      }
      result.put("formatVersion", "0.0.1");
      result.put("accounts", accountsJSON);
      output = result.toString();
      output = Base64.encodeToString(output.getBytes(), Base64.DEFAULT);
    } catch (JSONException e) {
      // On a JSONException the trace is printed and an empty string is returned, not an exception.
      e.printStackTrace();
      output = "";
    }
    return output;
  }

}
