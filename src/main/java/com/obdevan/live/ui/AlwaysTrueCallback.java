/*
 * Implements BooleanCallback with a check that returns true on every call, whatever the player's
 * state.
 */
package com.obdevan.live.ui;

import com.library.common.callback.BooleanCallback;

class AlwaysTrueCallback implements BooleanCallback {
	final WbLivePalyer player;

	AlwaysTrueCallback(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public boolean check() {
		return true;
	}
}
