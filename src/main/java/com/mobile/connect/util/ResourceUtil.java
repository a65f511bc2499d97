package com.mobile.connect.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Util for reading resources like files, strings, properties...
 * 
 */
public class ResourceUtil {

	/**
	 * Get a stream from a resource by checking digest for its validity of the resource.
	 * 
	 * @param resource
	 *            name of the resource
	 * @param digestExpected
	 *            the expected digest to be the digest of the resource
	 * @return null if invalid resource or digest transmitted, elsewhere the stream
	 */
	public static InputStream getResourceAsStream(String resource, String digestExpected) {

		// check for digest algorithm
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-256");
			if (digest == null) {
				return null;
			}
		}
		catch (NoSuchAlgorithmException e) {
			return null;
		}

		// get resource
		InputStream stream = ResourceUtil.class.getResourceAsStream("/" + resource);
		if (stream == null) {
			return null;
		}
		BufferedInputStream bufferedStream = new BufferedInputStream(stream);

		// update digest
		try {

			// loop through byte stream
			while (bufferedStream.available() > 0) {
				digest.update((byte) bufferedStream.read());
			}

		}
		catch (IOException e) {
			// unreadable resource counts as invalid
			return null;
		}
		finally {
			try {
				bufferedStream.close();
			}
			catch (IOException e1) {
			}
			try {
				stream.close();
			}
			catch (IOException e1) {
			}
		}

		// mix fixed salt to our digest
		digest.update("com.payworksmobile.sign.salt".getBytes(Charset.forName("UTF-8")));

		// create the hex representation
		byte[] sha256bytes = digest.digest();
		StringBuilder sbDigest = new StringBuilder();
		for (int i = 0; i < sha256bytes.length; i++) {
			// Adding 0x100 and dropping the first character always gives two hex digits. For
			// example, 0x0a becomes "10a", which becomes "0a".
			sbDigest.append(Integer.toString((sha256bytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		String digestCurrent = sbDigest.toString();
		String digestNeeded = digestExpected.toString();

		// compare if calculated and expected digest
		if (digestCurrent.equalsIgnoreCase(digestNeeded)) {
			// A fresh stream is opened because the checked one was consumed and closed. The caller
			// owns it and must close it.
			return ResourceUtil.class.getResourceAsStream("/" + resource);
		}

		return null;
	}

	/**
	 * Getting version string of module.
	 * 
	 * @return the version
	 */
	public static String getVersion() {
		Properties prop = new Properties();
		try (InputStream in = ResourceUtil.class.getResourceAsStream("/version.properties")) {
			prop.load(in);
			String version = prop.getProperty("version");

			// The unreplaced placeholder means the properties file was not filtered during the
			// build.
			if (version.equals("${project.version}")) {
				version = "local.android.build";
			}

			return version;
		}
		catch (IOException e) {
		}

		return "unknown";
	}

}
