/*
 * Mutable holder pairing a name with a long timestamp, defaulting to an empty name and zero.
 */
package com.system.wifi.dao;

public class NameTimestamp {
	public String getName() {
		return name;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private long timestamp = 0;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name = "";

}
