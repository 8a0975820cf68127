/*
 * Lazily created singleton linking libVLC events to a PlayerListener. initLibVlc stores the
 * listener, registers the manager's VlcEventHandler with the libVLC EventHandler and returns the
 * shared LibVLC instance. Call it before playback, since the handler uses the listener for every
 * event.
 */
package com.obdevan.live.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obdevan.live.listener.PlayerListener;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Util;

public class VlcPlayerManager {
	public static VlcPlayerManager instance = null;
	private LibVLC libVlc = null;
	private EventHandler eventHandler = null;
	PlayerListener listener = null;
	
	Handler handler = new VlcEventHandler(this);
	
	private VlcPlayerManager(){
		
	}
	
	public static VlcPlayerManager getInstance(Context context){
		if(instance==null){
			instance = new VlcPlayerManager();
		}
		return instance;
	}
	
	public LibVLC initLibVlc(PlayerListener listener){
		this.listener = listener;
		try {
			eventHandler = EventHandler.getInstance();
			eventHandler.addHandler(handler);
			libVlc = Util.getLibVlcInstance();
			
		} catch (LibVlcException e) {
			e.printStackTrace();
			Log.w("VLCListener","libVlc=>"+e.toString());
		}
		return libVlc;
	}
	
}
