/*
 * Holds a channel's programme entries as an ordered list of EpgItem.
 */
package com.obdevan.live.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的节目单。
 */
public class EpgData {
	private List<EpgItem> items = new ArrayList<EpgItem>();

	public List<EpgItem> getItems() {
		return items;
	}
}
