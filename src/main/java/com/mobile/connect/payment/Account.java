/*
 * A mutable PWAccount: each getter returns what the matching setter stored, with no checks, and
 * every field stays null until it is set. Only setAccountType returns this, so a chain of setters
 * has to start with it and ends at the first void setter.
 */
package com.mobile.connect.payment;

import com.mobile.connect.payment.credit.PWCreditCardType;

/**
 * The account that AccountFactory builds and reads back.
 */
public class Account implements PWAccount {

  private AccountType _accountType;
  /**
   * Left null for accounts that are not credit cards, as the direct debit accounts in
   * AccountFactoryTest read back.
   */
  private PWCreditCardType _creditCardType;
  private String _digits;
  private String _holder;
  private String _token;

  @Override
  public AccountType getAccountType() {
    return _accountType;
  }

  /**
   * Returns this account, so that further setters can be chained.
   */
  public Account setAccountType(AccountType accountType) {
    _accountType = accountType;
    return this;
  }

  @Override
  public PWCreditCardType getCreditCardType() {
    return _creditCardType;
  }

  public void setCreditCardType(PWCreditCardType creditCardType) {
    _creditCardType = creditCardType;
  }

  @Override
  public String getDigits() {
    return _digits;
  }

  public void setDigits(String digits) {
    _digits = digits;
  }

  @Override
  public String getHolder() {
    return _holder;
  }

  public void setHolder(String holder) {
    _holder = holder;
  }

  @Override
  public String getToken() {
    return _token;
  }

  public void setToken(String token) {
    _token = token;
  }

}
