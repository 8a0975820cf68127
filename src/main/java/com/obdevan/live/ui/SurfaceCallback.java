/*
 * Connects the player's video surface to libVlc. Each surface change logs the pixel format and
 * attaches the surface together with the player, and destruction detaches it. Creation only logs,
 * so libVlc receives a surface once surfaceChanged runs, which the platform calls at least once
 * after creation.
 */
package com.obdevan.live.ui;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.obdevan.live.util.Logger;

class SurfaceCallback implements SurfaceHolder.Callback {
		final WbLivePalyer player;

		SurfaceCallback(WbLivePalyer player) {
			this.player = player;
		}

		public void surfaceChanged(SurfaceHolder surfaceholder, int format,
				int width, int height) {
			if (format == PixelFormat.RGBX_8888)
				Logger.d("WbLivePalyer", "Pixel format is RGBX_8888");
			else if (format == PixelFormat.RGB_565)
				Logger.d("WbLivePalyer", "Pixel format is RGB_565");
			else if (format == ImageFormat.YV12)
				Logger.d("WbLivePalyer", "Pixel format is YV12");
			else
				Logger.d("WbLivePalyer", "Pixel format is other/unknown");

			// Attaching on every change also hands libVlc the current surface after later size or
			// format changes.
			player.libVlc.attachSurface(surfaceholder.getSurface(), player);
		}

		public void surfaceCreated(SurfaceHolder surfaceholder) {
			Logger.d("WbLivePalyer", "surface create..");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			player.libVlc.detachSurface();
			Logger.d("WbLivePalyer", "surface destory..");
		}
	}
