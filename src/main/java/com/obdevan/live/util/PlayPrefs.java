/*
 * Process-wide wrapper over the private "play_file" SharedPreferences, created on the first
 * getInstance call. Writes commit synchronously, and reads return the supplied default when the
 * key is absent.
 */
package com.obdevan.live.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayPrefs {
	private SharedPreferences prefs = null;
	private static PlayPrefs instance = null;
	
	private PlayPrefs(Context context){
		prefs = context.getSharedPreferences("play_file",Context.MODE_PRIVATE);
	}
	
	/**
	 * The context from the first call builds the preferences; contexts passed later are ignored.
	 */
	public static PlayPrefs getInstance(Context context){
		if(instance==null)
			instance = new PlayPrefs(context);
		return instance;
	}
	
	public void putInt(String key,int value){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	public void putString(String key,String value){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public int getInt(String key,int value){
		return prefs.getInt(key, value);
	}
	
	public String getString(String key,String value){
		return prefs.getString(key, value);
	}
}
