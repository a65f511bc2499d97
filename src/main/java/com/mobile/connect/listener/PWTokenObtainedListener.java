package com.mobile.connect.listener;

import com.mobile.connect.provider.PWTransaction;

/**
 * Callbacks for PW transactions done by the PaymentProvider
 *
 *
 */
public interface PWTokenObtainedListener {

  /**
   * Tokenization was successful
   *
   * @param token
   * @param paymentTransaction
   */
  public void obtainedToken(String token, PWTransaction paymentTransaction);

}
