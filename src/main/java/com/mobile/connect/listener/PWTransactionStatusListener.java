/*
 * Receives the result of a transaction status request: a PWError on failure, or the
 * PWTransactionStatus on success.
 */
package com.mobile.connect.listener;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransactionStatus;

public interface PWTransactionStatusListener {

  void gettingTransactionStatusFailed(PWError error);

  void gettingTransactionStatusSucceeded(PWTransactionStatus transactionStatus);

}
