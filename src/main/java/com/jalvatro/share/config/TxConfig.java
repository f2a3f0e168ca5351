package com.jalvatro.share.config;

public final class TxConfig {

	/**
	 * Compile-time constant, so code guarded by it is dropped.
	 */
	public static final boolean DEBUG = false;
}

// vim: set ts=4 sw=4:
