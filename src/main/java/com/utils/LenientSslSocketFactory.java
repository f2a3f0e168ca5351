/*
 * Apache HttpClient socket factory that takes its sockets from its own TLS SSLContext. That
 * context is set up with LenientTrustManager, so server chains are judged against the platform's
 * default trust store. Both createSocket overrides bypass the parent's context, so the truststore
 * passed to the constructor configures only the parent.
 */
package com.utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 服务器证书由系统默认的信任管理器校验的SSL工厂类，覆盖两个createSocket()方法，使用自定义的SSLContext创建套接字。
 */
public class LenientSslSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS");

	public LenientSslSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new LenientTrustManager(this);
		sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
	}

	/**
	 * Uses reflection to overwrite the private hostName field of the socket's remote InetAddress
	 * with the requested host. Any failure leaves the address unchanged.
	 */
	private void setHostName(Socket s, String host) {
		Field f;
		try {
			f = InetAddress.class.getDeclaredField("hostName");
			f.setAccessible(true);
			f.set(s.getInetAddress(), host);
		}
		catch (Exception e) {
			// 如果抛错了就不用做了.
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		setHostName(socket, host);
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
