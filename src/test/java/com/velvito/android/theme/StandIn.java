package com.velvito.android.theme;

import java.io.File;

import standin.StandInServer;

/**
 * Starts the stand-in server (stubs/server) once per test JVM and routes the app's HTTP through it,
 * by the JVM proxy settings and a trust store for its CA, as the README's server command does for a
 * device run.
 */
public final class StandIn {

	private static StandInServer server;

	private StandIn() {
	}

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = new StandInServer(0, new File("stubs/server"));
			server.start();
			for (String scheme : new String[]{"http", "https"}) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
			}
			System.setProperty("javax.net.ssl.trustStore", new File("stubs/server/trust.p12").getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		}
		return server;
	}
}
