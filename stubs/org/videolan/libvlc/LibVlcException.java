/*
 * Stand-in for LibVLC's LibVlcException (org.videolan.libvlc).
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {
}
