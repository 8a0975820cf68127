package com.obdevan.live.ui;

class PlayerTeardownThread extends Thread {
	final WbLivePalyer player;

	PlayerTeardownThread(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void run() {
		super.run();
		player.libVlc.stop();
		player.libVlc.destroy();
	}
}
