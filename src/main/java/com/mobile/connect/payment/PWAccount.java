package com.mobile.connect.payment;

import com.mobile.connect.payment.credit.PWCreditCardType;

/**
 * One stored account, as PWAccountFactory restores it: its type, the card brand (credit cards
 * only), the account's digits, the holder and the token to pay with.
 */
public interface PWAccount {

  public AccountType getAccountType();

  /**
   * Null for accounts that are not credit cards.
   */
  public PWCreditCardType getCreditCardType();

  public String getDigits();

  /**
   * May be null, for example for a SEPA account tokenized without a name.
   */
  public String getHolder();

  public String getToken();

}
