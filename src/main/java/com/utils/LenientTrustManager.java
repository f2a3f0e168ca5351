/*
 * Trust manager for LenientSslSocketFactory that passes every server chain to the platform's
 * default X509 trust manager and runs no check of its own on client chains.
 */
package com.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class LenientTrustManager implements X509TrustManager {

	final LenientSslSocketFactory outerFactory;

	LenientTrustManager(LenientSslSocketFactory factory) {
		outerFactory = factory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	/**
	 * 服务器证书交给系统默认的信任管理器校验，不受信任时抛出CertificateException。
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Builds a fresh factory on each call. init with a null KeyStore loads the system default
		// trust store. The first X509TrustManager found decides, and its CertificateException
		// propagates and rejects the handshake.
		TrustManagerFactory factory;
		try {
			factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			throw new CertificateException(e);
		}
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				((X509TrustManager) tm).checkServerTrusted(chain, authType);
				return;
			}
		}
		throw new CertificateException("no default X509TrustManager");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
