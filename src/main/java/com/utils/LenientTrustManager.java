package com.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class LenientTrustManager implements X509TrustManager {

	final LenientSslSocketFactory outerFactory;

	LenientTrustManager(LenientSslSocketFactory factory) {
		outerFactory = factory;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
