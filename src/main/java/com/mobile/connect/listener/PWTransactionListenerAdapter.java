package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;

/**
 * Callbacks for PW transactions done by the PaymentProvider
 *
 *
 */
public class PWTransactionListenerAdapter implements PWTransactionListener {

  /**
   * The transaction failed
   *
   * @param transaction
   * @param error
   */
  @Override
  public void transactionFailed(PWTransaction transaction, PWError error) {

  }

  /**
   * The transaction succeeded
   *
   * @param transaction
   */
  @Override
  public void transactionSucceeded(PWTransaction transaction) {

  }

  /**
   * Empty by default; override this to react when creating and registering a transaction fails.
   */
  @Override
  public void creationAndRegistrationFailed(PWTransaction transaction, PWError error) {
    
  }

  /**
   * Empty by default; override this to react when creating and registering a transaction succeeds.
   */
  @Override
  public void creationAndRegistrationSucceeded(PWTransaction transaction) {
    
  }
}
