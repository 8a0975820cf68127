/*
 * Stand-in for the downloaded play plug-in (play.jar, class com.meltavel.live.tv.PlayImp), which
 * can't be had: the P2P engine is not rebuilt. returnIP() starts the plug-in's local service on
 * port 9906 of every address of the box: /api?func=switch_chan&id=..&link=.. remembers the link for the id,
 * /api?func=stop_all_chan forgets them all, and /<id> redirects to that id's link.
 * returnPlayUrl gives the address back as it is.
 */
package com.meltavel.live.tv;

import android.content.Context;
import android.util.Log;

import com.meltavel.live.parser.IPlay;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

public class PlayImp implements IPlay {
	private static LocalService service;

	public PlayImp(Context context) {
	}

	@Override
	public void returnIP() {
		synchronized (PlayImp.class) {
			if (service == null) {
				try {
					service = new LocalService();
					service.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
				} catch (IOException e) {
					Log.e("PlayImp", "local service: " + e);
					service = null;
				}
			}
		}
	}

	@Override
	public String returnPlayUrl(String url) {
		return url;
	}

	static class LocalService extends NanoHTTPD {
		final Map<String, String> channels = new ConcurrentHashMap<String, String>();

		LocalService() {
			super(9906);
		}

		@Override
		public Response serve(IHTTPSession session) {
			Map<String, String> parms = session.getParms();
			if (session.getUri().equals("/api")) {
				if ("switch_chan".equals(parms.get("func")) && parms.get("id") != null) {
					channels.put(parms.get("id"), String.valueOf(parms.get("link")));
					return newFixedLengthResponse("ok");
				}
				if ("stop_all_chan".equals(parms.get("func"))) {
					channels.clear();
					return newFixedLengthResponse("ok");
				}
				return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "bad func");
			}
			String link = channels.get(session.getUri().substring(1));
			if (link == null) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no channel");
			}
			Response res = newFixedLengthResponse(Response.Status.REDIRECT, MIME_PLAINTEXT, "");
			res.addHeader("Location", link);
			return res;
		}
	}
}
