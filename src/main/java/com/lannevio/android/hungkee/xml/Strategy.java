package com.lannevio.android.hungkee.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A daily strategy line from the content server, in a group (type) for gold; a Strategy read from a
 * feed also holds its list of items.
 */
public class Strategy
{
	public String key;
	public String issueDate;
	public String type_zh;
	public String type_en;
	public String type_cn;
	public String gold_zh;
	public String gold_en;
	public String gold_cn;
	public String caption_zh;
	public String caption_en;
	public String caption_cn;
	/** The item's text. */
	public String content_zh;
	public String content_en;
	public String content_cn;

	private List<Strategy> strategyList = new ArrayList<Strategy>();

	public String getKey() {
		return key;
	}

	public List<Strategy> getStrategyList() {
		return strategyList;
	}

	/** The given page's items by their position on it. */
	public HashMap<Integer, Strategy> getStrategyMap(List<Strategy> page) {
		HashMap<Integer, Strategy> map = new HashMap<Integer, Strategy>();
		for (int i = 0; i < page.size(); i++)
			map.put(i, page.get(i));
		return map;
	}
}
