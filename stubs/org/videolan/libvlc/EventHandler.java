/*
 * Stand-in for LibVLC's event dispatcher (org.videolan.libvlc): sends each event to the
 * added handlers as a message whose Bundle holds the event number under "event".
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
	public static final int MediaPlayerPlaying = 260;
	public static final int MediaPlayerStopped = 262;
	public static final int MediaPlayerVout = 274;

	private static final EventHandler instance = new EventHandler();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public static EventHandler getInstance() {
		return instance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	synchronized void callback(int event) {
		for (Handler handler : handlers) {
			Bundle data = new Bundle();
			data.putInt("event", event);
			Message msg = Message.obtain(handler);
			msg.setData(data);
			msg.sendToTarget();
		}
	}
}
