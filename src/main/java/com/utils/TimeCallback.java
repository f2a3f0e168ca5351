/*
 * Receives a time in milliseconds; DateUtil.fetchNetworkTime passes -1 when it fails.
 */
package com.utils;

public interface TimeCallback {

	void onTimeReceived(long mills);
}
