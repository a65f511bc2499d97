package com.mobile.connect.payment;

/**
 * The kinds of stored accounts, one for each kind of token (see TokenType).
 */
public enum AccountType {

  /**
   * These codes are what gets stored. If a code changes, lists stored earlier fail in
   * fromSerialized.
   */
  CREDIT_CARD("cc"),
  DIRECT_DEBIT("dd"),
  DEBIT_CARD("dc");

  private String _serialized;

  AccountType(String serialized) {
    _serialized = serialized;
  }

  /**
   * The string that serializeAccountList stores for this type.
   */
  public String toSerializable() {
    return _serialized;
  }

  /**
   * Gives the type back from its stored string; an unknown string throws
   * IllegalArgumentException.
   */
  public static AccountType fromSerialized(String serialized) {
    for (AccountType type : values()) {
      // A null string matches no type and also ends in IllegalArgumentException.
      if (type._serialized.equals(serialized)) return type;
    }
    throw new IllegalArgumentException("Unknown account type " + serialized);
  }
}
