package com.melsalia.track.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory over the default TLS context (default key and trust managers, so the system
 * trust store, or the one named by javax.net.ssl.trustStore, decides which servers are trusted).
 * The only change to the sockets it hands out: TLSv1.2 is switched on when the platform supports
 * it but has not enabled it, as on Android 4.1-4.4, where servers that require it would otherwise
 * refuse the handshake. Used by the tracking uploads and, through an import, by
 * SyncHttp.
 */
public class TlsSocketFactory extends SSLSocketFactory {

	private static final String[] WANTED_PROTOCOLS = { "TLSv1.2" };

	private final SSLSocketFactory delegate;

	/**
	 * Throws IllegalStateException only if the runtime has no TLS at all.
	 */
	public TlsSocketFactory() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			delegate = context.getSocketFactory();
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return enableTls(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket() throws IOException {
		return enableTls(delegate.createSocket());
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTls(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTls(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTls(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTls(delegate.createSocket(address, port, localAddress, localPort));
	}

	/**
	 * Adds the wanted protocols that are supported but not enabled; the protocols already enabled
	 * stay as they are, so a newer one such as TLSv1.3 is kept.
	 */
	private Socket enableTls(Socket socket) {
		if (socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			List<String> enabled = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
			List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
			boolean changed = false;
			for (String protocol : WANTED_PROTOCOLS) {
				if (supported.contains(protocol) && !enabled.contains(protocol)) {
					enabled.add(protocol);
					changed = true;
				}
			}
			if (changed) {
				sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
			}
		}
		return socket;
	}
}
