/*
 * Accepts a server certificate chain if either the platform's default trust store or a supplied
 * X509TrustManager accepts it. The constructor builds a default-algorithm TrustManagerFactory over
 * the system key store and takes its X509 manager through SslHelper.findX509TrustManager.
 * checkServerTrusted tries that manager first and asks the supplied one only on
 * CertificateException.
 */
package app.download;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class FallbackTrustManager implements X509TrustManager {

	final SslHelper sslHelper;
	private X509TrustManager systemTrustManager;
	private X509TrustManager customTrustManager;

	public FallbackTrustManager(SslHelper sslHelper, X509TrustManager tm)
			throws KeyStoreException, NoSuchAlgorithmException {
		this.sslHelper = sslHelper;

		/*
		 * Create a TrustManagerFactory with the default algorithm which
		 * delegates to the TrustManagers backed by the KeyStore.
		 */
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());

		/* Pass 'null' to get the system key store */
		trustManagerFactory.init((KeyStore) null);

		systemTrustManager = sslHelper.findX509TrustManager(
				trustManagerFactory.getTrustManagers());

		customTrustManager = tm;
	}

	@Override
	public void checkClientTrusted(
			java.security.cert.X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
			String authType) throws CertificateException {

		// A chain rejected by both managers fails with the custom manager's exception; the system
		// manager's exception is dropped.
		try {
			systemTrustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			customTrustManager.checkServerTrusted(chain, authType);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
