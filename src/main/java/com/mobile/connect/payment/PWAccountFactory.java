package com.mobile.connect.payment;

import com.mobile.connect.exception.PWException;

import java.util.List;

/**
 * Creates the Accounts from the given Userdata
 *
 */
public interface PWAccountFactory {

  /**
   * Restores the accounts from the string made by serializeAccountList; a malformed string throws
   * PWException.
   */
  public List<PWAccount> deserializeAccountList(String string) throws PWException;
  /**
   * Encodes the accounts as a single string that deserializeAccountList can restore.
   */
  public String serializeAccountList(List<PWAccount> accounts);

}
