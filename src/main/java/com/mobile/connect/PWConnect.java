/*
 * Validates the caller's credentials and creates an asynchronous provider. A blank application
 * identifier, or a first identifier that is not 32 characters after trimming, raises a PWException
 * carrying the 1001 credentials error. Otherwise an AsyncProvider is built from the trimmed first
 * identifier.
 */
package com.mobile.connect;

import android.content.Context;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.async.AsyncProvider;
import com.mobile.connect.util.ResourceUtil;

public class PWConnect {

    public enum PWProviderMode {
      LIVE, TEST  
    };
    
    /**
     * Holds the version of this SDK.
     */
    public static final String CONNECT_VERSION = ResourceUtil.getVersion();
    
    /**
     * Creates an asynchronous provider. The first identifier must be 32 characters long after trimming.
     */
  public static PWProvider getProvider(Context context, PWProviderMode providerMode, String applicationIdentifier, String... identifier) throws PWException {
      if (applicationIdentifier == null || applicationIdentifier.trim().length() == 0) {
          throw new PWException(PWError._getInitCredentialsError());
       }
        
       // Only the first vararg is checked and passed on, so any extra identifiers are ignored.
       // Surrounding whitespace is accepted because the length is measured after trim.
       if (identifier == null || identifier.length == 0 || identifier[0].trim().length() != 32) {
          throw new PWException(PWError._getInitCredentialsError());
       }
         
       return new AsyncProvider(context, providerMode, applicationIdentifier, identifier[0].trim());
  }
}
