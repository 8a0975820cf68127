package com.obdevan.live.ui;

class PlayerStopThread2 extends Thread {
	final WbLivePalyer player;

	PlayerStopThread2(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void run() {
		super.run();
		player.libVlc.stop();
	}
}
