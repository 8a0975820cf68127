/*
 * Stand-in for LibVLC's Util (org.videolan.libvlc): hands out the one LibVLC instance.
 */
package org.videolan.libvlc;

public class Util {
	public static LibVLC getLibVlcInstance() throws LibVlcException {
		// Never throws here, unlike LibVLC, whose setup throws when the native library fails.
		return LibVLC.getInstance();
	}
}
