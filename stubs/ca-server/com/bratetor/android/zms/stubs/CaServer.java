/*
 * Stand-in for the host of the map engine's CA bundle: a small HTTPS server on localhost that
 * serves a gzip of a PEM file (its own certificate) at PATH and 404 elsewhere. Its key and
 * certificate come from keytool at build time (the keystore named by the system property
 * zms.ca.keystore, password changeit). start() points the engine stand-in's getCA() at it through
 * the system property zms.ca.url.
 */
package com.bratetor.android.zms.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CaServer {
	public static final String PATH = "/ca/cacert.pem.gz";

	private final HttpsServer server;
	/** The PEM text that PATH serves gzipped. */
	public final String pem;

	private CaServer(int port) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("zms.ca.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		pem = "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keyStore.getCertificate("localhost").getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write(pem.getBytes(StandardCharsets.US_ASCII));
		}
		byte[] body = gz.toByteArray();

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			boolean found = PATH.equals(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	/** Starts on the given port (0: a free one) and sets zms.ca.url to its bundle. */
	public static CaServer start(int port) throws Exception {
		CaServer ca = new CaServer(port);
		System.setProperty("zms.ca.url", ca.url(PATH));
		return ca;
	}

	public String url(String path) {
		return "https://localhost:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
