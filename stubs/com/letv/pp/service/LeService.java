/*
 * Stand-in for the downloaded letv plug-in (letv.jar, class com.letv.pp.service.LeService), which
 * can't be had: it loads no native library and serves nothing, it only keeps its state.
 */
package com.letv.pp.service;

import android.content.Context;

import com.meltavel.live.parser.ILetv;

public class LeService implements ILetv {
	private String soName;
	private boolean running;

	@Override
	public void loadLetv(String soName, Context context) {
		this.soName = soName;
	}

	@Override
	public void start() {
		running = soName != null;
	}

	@Override
	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public String getSoName() {
		return soName;
	}
}
