/*
 * Proxies HLS streams through a local HTTP server. buildProxyUrl wraps an upstream playlist URL as
 * a local /m3u8 request that carries the origin in Base64. serve decodes it, fetches the origin
 * with the client's headers plus those set through addHeader, and rewrites each playlist segment
 * line into a local /ts request, so segments also flow back through serve. The addHeader map is
 * shared by all requests.
 */
package com.obdevan.live.server;

import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import fi.iki.elonen.NanoHTTPD;

public class HlsProxyServer extends NanoHTTPD {
	private String host = "localhost";
	private String playlistPath = "m3u8";
	private String segmentPath = "ts";
	private int port = 8000;
	private String tag = "HttpServer";

	/**
	 * Applied after the client's headers, so when both use the same name these values replace the
	 * client's.
	 */
	private Map<String, String> headers = null;
	private String mimeM3u8 = "application/vnd.apple.mpegurl";
	private String mimeOctetStream = "application/octet-stream";
	private String mimeTs = "video/ts";

	public HlsProxyServer(int port) {
		super(port);

		this.port = port;
		headers = new HashMap<String, String>();
	}

	// Points every segment line of the playlist at this proxy.
	private String rewritePlaylist(String playlist, String playlistUrl) {
		String prefix = playlistUrl.substring(0, playlistUrl.indexOf("://") + 3);
		String host = playlistUrl.substring(prefix.length());
		host = host.substring(0, host.indexOf("/"));
		host = prefix + host;
		String playlistFolder = playlistUrl.substring(0,
				playlistUrl.lastIndexOf("/"));

		// Splits on LF or CRLF and rejoins with CRLF; only #EXT lines are copied, and every other
		// line, even a blank one, is taken as a segment URI.
		String[] lines = playlist.split("\r?\n");
		String proxyPlaylist = "";
		for (int index = 0; index < lines.length; ++index) {
			if (lines[index].startsWith("#EXT")) {
				proxyPlaylist += lines[index];
			} else {
				String origSegUrl = lines[index];
				// resolve relative segment urls against the playlist location
				if (!origSegUrl.startsWith("http://") && !origSegUrl.startsWith("https://")) {
					if (origSegUrl.startsWith("/")) {
						origSegUrl = host + origSegUrl;
					} else {
						origSegUrl = playlistFolder + "/" + origSegUrl;
					}
				}
				String encodedUrl = encodeUrl(origSegUrl);
				String proxySegmentUrl = String.format(
						"/%s?url=%s&encoding=%s", segmentPath, encodedUrl,
						"base64");
				proxyPlaylist += proxySegmentUrl;
			}
			proxyPlaylist += "\r\n";
		}

		return proxyPlaylist;
	}

	private String encodeUrl(String url) {
		// NO_WRAP keeps the value on one line so it fits in a single query parameter.
		return Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
	}

	private String decodeUrl(String encrypted) {
		byte[] urlBytes = Base64.decode(encrypted, Base64.NO_WRAP);
		return new String(urlBytes);
	}

	@Override
	public Response serve(String uri, Method method,
			Map<String, String> headers, Map<String, String> parms,
			Map<String, String> files) {
		try {
			Response.Status status = Response.Status.OK;
			String msg = "OK";
			InputStream inStream = null;
			Response res = null;

			// Only encoding=base64 triggers decoding; any other value uses url as given.
			String encoding = parms.get("encoding");
			String originUrl = parms.get("url");
			if (originUrl == null || originUrl.isEmpty()) {
				status = Response.Status.BAD_REQUEST;
				Log.e(tag, "invalid param: 'url' is necessary!");
				return null;
			}
			if (encoding.equals("base64")) {
				originUrl = decodeUrl(originUrl);
			}
			Log.e(tag, originUrl);

			HttpGet hGet = new HttpGet(originUrl);

			HttpClient httpClient = new DefaultHttpClient();

			// Host is skipped so the upstream request names the origin's host, not this proxy's
			// local address.
			for (String name : headers.keySet()) {
				String value = headers.get(name);
				if (!name.equalsIgnoreCase("Host")) {
					hGet.setHeader(name, value);
				}
			}

			// set the headers of the proxy
			for (String name : this.headers.keySet()) {
				hGet.setHeader(name, this.headers.get(name));
			}

			HttpResponse response = httpClient.execute(hGet);
			Header[] resHeaders = response.getAllHeaders();

			// Routes by path alone; any path other than /m3u8 or /ts falls through to the final
			// return null.
			if (uri.equals("/" + playlistPath)) {
				msg = EntityUtils.toString(response.getEntity());
				msg = rewritePlaylist(msg, originUrl);
				res = newFixedLengthResponse(status, mimeM3u8, msg);
				for (int index = 0; index < resHeaders.length; ++index) {
					String name = resHeaders[index].getName();
					String value = resHeaders[index].getValue();
					// The rewritten body has its own type and a different length, so those two
					// upstream headers are dropped.
					if (!name.equals("Content-Type") && !name.equalsIgnoreCase("Content-Length")) {
						res.addHeader(name, value);
					}
				}

				return res;
			} else if (uri.equals("/" + segmentPath)) {
				// The entity length is cast to int and used as the fixed response length, then
				// every upstream header is copied unchanged.
				int contentLength = (int) response.getEntity()
						.getContentLength();
				inStream = response.getEntity().getContent();

				res = newFixedLengthResponse(status, mimeOctetStream, inStream,
						contentLength);
				res.setChunkedTransfer(false);

				for (int index = 0; index < resHeaders.length; ++index) {
					res.addHeader(resHeaders[index].getName(),
							resHeaders[index].getValue());
				}

				return res;
			}

		} catch (Exception e) {
			// Any failure, such as a malformed URL, bad Base64 or a network error, logs the
			// headers and parameters and answers 500.
			e.printStackTrace();
			Log.e(tag, "uri => " + uri);

			{
				for (String name : headers.keySet()) {
					String value = headers.get(name);
					Log.e(tag, "name => " + name + ",    value => " + value);
				}
			}

			{				
				for (String name : parms.keySet()) {
					String value = parms.get(name);
					Log.e(tag, "filed => " + name + ",    value => " + value);
				}
			}
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR,
					"text/plain", "OK");
		}

		return null;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Yields localhost:<port>/m3u8?url=<Base64 origin>&encoding=base64 over http, using the
	 * constructor's port, so serve takes the playlist route for it.
	 */
	public String buildProxyUrl(String originUrl) {
		String uri = encodeUrl(originUrl);
		return String.format("http://%s:%d/%s?url=%s&encoding=%s", this.host,
				this.port, this.playlistPath, uri, "base64");
	}

	public void clearHeaders() {
		headers.clear();
	}
}
