/*
 * Runs the player's checkUrlAvailable for the URL given at construction on a background thread.
 * The returned Boolean is unboxed and its value is not kept.
 */
package com.obdevan.live.ui;

  class UrlTaskThread  extends Thread{
	  final WbLivePalyer player;
	  private String url = null;
	  UrlTaskThread(WbLivePalyer player, String string) {super();this.player=player;this.url=string;}
	  
	  @Override 
	  public void run() {	
			player.checkUrlAvailable(url).booleanValue();
			  }

	}
