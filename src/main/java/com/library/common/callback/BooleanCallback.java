/*
 * A single yes-or-no check; NetSpeedMeter keeps sampling while it returns true.
 */
package com.library.common.callback;

public interface BooleanCallback {
	boolean check();
}
