/*
 * Stand-in for the app's servers (live API, guide, update, plug-in and app-list hosts), which
 * can't be had here. A small HTTP server on 127.0.0.1 that answers from files in a folder:
 * folder/<host>/<path>; where that path is a folder, the first query value names the file in it.
 * Anything else is 404. Clients reach it as an HTTP proxy (http.proxyHost/http.proxyPort), so the
 * request names the host; loopback and the box's own LAN (10.*) are reached directly.
 */
package com.obdevan.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public class StubServer extends NanoHTTPD {
	private final File root;

	public StubServer(File root) {
		super("127.0.0.1", 0);
		this.root = root;
	}

	/** Starts the server and points HttpURLConnection at it as the proxy for every other host. */
	public static StubServer startAsProxy(File root) throws IOException {
		StubServer server = new StubServer(root);
		server.start(SOCKET_READ_TIMEOUT, true);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
		System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]|10.*");
		return server;
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		String host = session.getHeaders().get("host");
		if (uri.startsWith("http://")) {
			host = uri.substring(7, uri.indexOf('/', 7) < 0 ? uri.length() : uri.indexOf('/', 7));
			uri = uri.substring(7 + host.length());
		}
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		File file = new File(new File(root, host), uri);
		String query = session.getQueryParameterString();
		if (file.isDirectory() && query != null && !query.isEmpty()) {
			String first = query.split("&")[0];
			file = new File(file, first.substring(first.indexOf('=') + 1));
		}
		if (!file.isFile()) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
		}
		try {
			return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
					new FileInputStream(file), file.length());
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
		}
	}
}
