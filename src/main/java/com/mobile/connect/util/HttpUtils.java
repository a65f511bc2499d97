package com.mobile.connect.util;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * SDK specific http-utils.
 * 
 */
public class HttpUtils {

	/**
	 * Both timeouts are in milliseconds: 10 s to connect, 20 s waiting for data.
	 */
	private static final int CONNECTION_ESTABLISH_TIMEOUT = 10000;
	private static final int SOCKET_READ_TIMEOUT = 20000;

	private static DefaultHttpClient _httpClient = null;
	private static SSLSocketFactory sslSocketFactory = null;

	/**
	 * Get SDK specific {@link DefaultHttpClient}.
	 * 
	 * @return the {@link DefaultHttpClient}
	 * @throws PWException
	 *             general initialization error
	 */
	public static DefaultHttpClient getHttpClient() throws PWException {

		if (_httpClient != null) {
			return _httpClient;
		}

		// create a http client
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// initiate our own connection manager
		ClientConnectionManager manager = httpClient.getConnectionManager();
		HttpParams params = httpClient.getParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params, "mobile.connect.android/" + PWConnect.CONNECT_VERSION);

		// Set the timeout in milliseconds until a connection is established
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_ESTABLISH_TIMEOUT);

		// Set the default socket timeout (SO_TIMEOUT) in milliseconds
		// which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, SOCKET_READ_TIMEOUT);

		// Any failure while building the socket factory, including a checksum mismatch, is
		// rethrown as a PWException internal error.
		try {
			// register https with the socket factory backed by our own truststore
			SchemeRegistry schemeRegistry = manager.getSchemeRegistry();
			// HTTPS on port 443 uses the factory backed by the bundled truststore, so only servers
			// trusted by that store are accepted.
			schemeRegistry.register(new Scheme("https", getSSLSocketFactory(), 443));
		}
		catch (Exception e) {
			throw new PWException(PWError._getInternalError(e.getLocalizedMessage()));
		}
		// The first client only supplies the params and the scheme registry with https registered.
		// The returned client shares both through a thread-safe connection manager.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, manager.getSchemeRegistry()), params);
	}

	/**
	 * Get SDK specific {@link SocketFactory}.
	 * 
	 * @return the {@link SocketFactory}
	 * @throws PWException
	 *             general error
	 * @throws KeyStoreException
	 *             on keystore errors
	 * @throws NoSuchAlgorithmException
	 *             on keystore errors
	 * @throws CertificateException
	 *             on keystore errors
	 * @throws IOException
	 *             on keystore errors
	 * @throws KeyManagementException
	 *             on keystore errors
	 * @throws UnrecoverableKeyException
	 *             on keystore errors
	 */
	public static SocketFactory getSSLSocketFactory() throws PWException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
			IOException, KeyManagementException, UnrecoverableKeyException {

		// After the first successful build, the factory is cached in a static field and reused by
		// every later call.
		if (sslSocketFactory != null) {
			return sslSocketFactory;
		}

		// obtain our bks truststore from resources to define initial servers we
		// trust
		KeyStore truststore = KeyStore.getInstance("BKS");
		// The truststore is opened only if its salted SHA-256 matches this hex value. Null means
		// the resource is missing or its bytes differ.
		InputStream in = ResourceUtil.getResourceAsStream("trust_root_mcommerce.bks",
				"cca9013c90425dbcbeae2cc7e7ff4dd36b186466c9f8818f3f3ca6cf65a477a5");
		if (in == null) {
			throw new PWException(PWError._getSecurityInvalidChecksum());
		}
		try {
			// If loading fails, the stream is closed before the error is wrapped, and nothing is
			// cached, so the next call tries again.
			truststore.load(in, "ywpgeu9HvDE6MzK2dW4G".toCharArray());
		}
		catch (Exception ee) {
			try {
				in.close();
			}
			catch (Exception e) {
			}
			throw new PWException(PWError._getInternalError(ee.getLocalizedMessage()));
		}

		sslSocketFactory = new SSLSocketFactory(truststore);

		return sslSocketFactory;
	}

}
