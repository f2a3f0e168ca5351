/*
 * Parses the underscore-joined string from ShareKey.serialize into id, label, rank and token,
 * skipping the type part; verified is set only through its setter.
 */
package com.system.wifi.dao;

import com.system.util.AppLogger;

public class ShareTicket {

	private String token;
	private boolean verified;
	private String id = "";
	private String label = "";
	private short rank;

	public String getToken() {
		return token;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRank(int rank) {
		this.rank = (short) rank;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void parseKey(String s) {

		try {
			if ((s == null) || (s.trim().length() == 0))
				return;
			String[] parts = s.split("_");
			// Any other part count is ignored, and since split drops trailing empty parts,
			// "a_b_1_1_" gives four parts and changes nothing. A non-numeric rank throws after id
			// and label are set, leaving rank and token unchanged.
			if (parts.length == 5) {
				this.id = parts[0];
				this.label = parts[1];
				this.rank = Short.parseShort(parts[2]);
				this.token = parts[4];
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public int getRank() {
		return rank;
	}
}
