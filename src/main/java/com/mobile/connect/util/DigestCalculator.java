/*
 * Computes a lowercase hex SHA-256 digest of a transaction id followed by a token, returning null
 * when the id is null or hashing fails.
 */
package com.mobile.connect.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestCalculator {

	public static String getSHA256Digest(String transactionId, String requestDigestToken){
		String result = null;
		String returnData;
		if ( transactionId != null) {
			// A null token is treated as empty, so only the id is hashed.
			if(requestDigestToken == null){
				requestDigestToken ="";
			}
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("SHA-256");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			if(md != null){

				returnData = transactionId+requestDigestToken ;
				md.reset();
				try {
					md.update(returnData
							.getBytes("UTF8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return result;
				}
				byte[] digestBytes = md.digest();

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digestBytes.length; i++) {
					// Adding 0x100 gives three hex digits and substring(1) keeps the last two, so
					// byte 0x0A becomes "10a", then "0a", keeping the leading zero.
					sb.append(Integer.toString((digestBytes[i] & 0xFF) + 0x100, 16).substring(1));
				}
				result = sb.toString();

			}
		
		}
		return result;
	}
}
