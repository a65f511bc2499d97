package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;

/**
 * Callbacks for PW transactions done by the PaymentProvider
 *
 *
 */
public interface PWTransactionListener {

  /**
   * The transaction failed
   *
   * @param transaction
   * @param error
   */
  public void transactionFailed(PWTransaction transaction, PWError error);

  /**
   * The transaction succeeded
   *
   * @param transaction
   */
  public void transactionSucceeded(PWTransaction transaction);

  /**
   * Creating and registering the transaction failed
   *
   * @param transaction
   * @param error
   */
  public void creationAndRegistrationFailed(PWTransaction transaction, PWError error);

  /**
   * Creating and registering the transaction succeeded
   *
   * @param transaction
   */
  public void creationAndRegistrationSucceeded(PWTransaction transaction);

}
