/*
 * Holds a share key's id, label, rank, type and token. encodeId and parseKey convert id, label and
 * rank to and from UserIdGenerator's form, while serialize joins all five fields with underscores,
 * e.g. "a1_home_2_1_t", the layout that ShareTicket.parseKey splits.
 */
package com.system.wifi.dao;

import com.system.util.AppLogger;
import com.system.util.UserIdGenerator;

public class ShareKey {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	private String id = "";
	private String label = "";
	private short rank;
	private int type = TYPE_NONE;
	private String token = "";

	public String getToken() {
		return token;
	}

	public String encodeId() {
		return new UserIdGenerator(rank, id, label).getId();
	}

	public String serialize() {
		return new StringBuilder().append(getId()).append("_")
		        .append(getLabel()).append("_").append(getRank()).append("_")
		        .append(getType()).append("_").append(getToken()).toString();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Narrows to short, so values outside -32768 to 32767 wrap: 40000 becomes -25536.
	 */
	public void setRank(int rank) {
		this.rank = (short) rank;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * A null result leaves the fields unchanged and exceptions are only logged; type and token are
	 * never touched here.
	 */
	public void parseKey(String s) {
		try {
			UserIdGenerator idx = UserIdGenerator.parseId(s);
			if (idx != null) {
				this.id = idx.getHexKey();
				this.label = idx.getTag();
				this.rank = idx.getType();
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public int getRank() {
		return rank;
	}
}
