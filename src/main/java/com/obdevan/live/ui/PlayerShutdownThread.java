/*
 * Stops and then destroys the libVlc instance on a separate thread; stop must come before destroy.
 */
package com.obdevan.live.ui;

class PlayerShutdownThread extends Thread {
	final WbLivePalyer player;

	PlayerShutdownThread(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void run() {
		super.run();
		player.libVlc.stop();
		player.libVlc.destroy();
	}
}
