package com.lannevio.android.hungkee.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A master commentary from the content server; a Master read from a feed also holds its list of items.
 */
public class Master
{
	public String date;
	public String titleGB;
	public String titleBig5;
	public String titleEN;
	public String masternameGB;
	public String masternameBig5;
	public String masternameEN;
	public String postGB;
	public String postBig5;
	public String postEN;
	public String email;
	/** The item's text. */
	public String contentGB;
	public String contentBig5;
	public String contentEN;

	public String getDate() {
		return date;
	}

	public String getTitleGB() {
		return titleGB;
	}

	public String getTitleBig5() {
		return titleBig5;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public String getMasternameGB() {
		return masternameGB;
	}

	public String getMasternameBig5() {
		return masternameBig5;
	}

	public String getMasternameEN() {
		return masternameEN;
	}

	public String getPostGB() {
		return postGB;
	}

	public String getPostBig5() {
		return postBig5;
	}

	public String getPostEN() {
		return postEN;
	}

	public String getEmail() {
		return email;
	}

	private List<Master> masterList = new ArrayList<Master>();

	public List<Master> getMasterList() {
		return masterList;
	}

	/** The given page's items by their position on it. */
	public HashMap<Integer, Master> getMasterMap(List<Master> page) {
		HashMap<Integer, Master> map = new HashMap<Integer, Master>();
		for (int i = 0; i < page.size(); i++)
			map.put(i, page.get(i));
		return map;
	}
}
