/*
 * Performs a blocking HTTP or HTTPS GET and returns the response body as a single string. For
 * https URLs, get first builds an SSL context from the platform default trust managers. It
 * installs that context and a strict hostname verifier as process-wide HttpsURLConnection
 * defaults, and returns null if that setup fails. Only a 200 response yields a body; any other
 * code throws IOException. The connection, stream and reader are closed in finally on every path.
 */
package com.ishumei.sdk.captcha;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SmTransport {

	/**
	 * Replaced on each https request by the latest installDefaultSslContext call.
	 */
	private TrustManager[] trustManagers = null;
	private SSLContext sslContext = null;

	// Installs an SSL context backed by the platform's default trust managers as the HTTPS default
	private void installDefaultSslContext() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system default trust store.
		trustManagerFactory.init((KeyStore) null);
		trustManagers = trustManagerFactory.getTrustManagers();
		sslContext = SSLContext.getInstance("SSL");
		sslContext.init(null, trustManagers, null);      
		// 设置默认主机名验证器
		HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		// This is a static default, so it applies to every HttpsURLConnection opened afterwards in
		// the process, not only to this class's.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}

	public String get(String requestURL) throws IOException {
		URL url = null;
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null; 
		BufferedReader reader = null;
		try {
			url = new URL(requestURL);
			boolean  https = requestURL.startsWith("https");
			if (https) {
				try {
					installDefaultSslContext();
				} catch (Exception e) {
					// Callers must handle both a null return here and an IOException for bad
					// responses.
					return null;
				}
			}
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setInstanceFollowRedirects(true);
			httpURLConnection.setRequestMethod("GET");
			// 30*1000 = 30000 ms, applied separately to connect and to read.
			httpURLConnection.setConnectTimeout(30*1000);
			httpURLConnection.setReadTimeout(30*1000);
			httpURLConnection.connect();

			SmLog.d("SmTransport", requestURL);
			int responseCode = httpURLConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = httpURLConnection.getInputStream();
				reader= new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder strBuider = new StringBuilder();
				String inputLine;
				// readLine strips line terminators and lines are appended directly, so a body of
				// "a\nb" comes back as "ab".
				while ((inputLine = reader.readLine()) != null) {
					strBuider.append(inputLine);
				}
				return strBuider.toString();
			} else {
				SmLog.d("SmTransport", "responseCode" + " ( " + responseCode + ")");
				throw new IOException("responseCode = " + responseCode);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			SmCloseUtils.closeQuietly(httpURLConnection);
			SmCloseUtils.closeQuietly(inputStream);
			SmCloseUtils.closeQuietly(reader);
		}
	}
}
