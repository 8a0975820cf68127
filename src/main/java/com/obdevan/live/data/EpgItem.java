/*
 * Both fields are plain strings, null until set; any numeric use of key needs parsing.
 */
package com.obdevan.live.data;

/**
 * 节目单一项：key 为开始时间（零点起的分钟数），value 为 "开始时间-节目名"。
 */
public class EpgItem {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
