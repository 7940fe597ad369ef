package com.lannevio.android.hungkee.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A news-content item from the content server; a Newscontent read from a feed also holds its list of items.
 */
public class Newscontent
{
	public String titleGB;
	public String titleBig5;
	public String titleEN;
	public String date;
	/** The item's text. */
	public String contentGB;
	public String contentBig5;
	public String contentEN;

	public String getTitleGB() {
		return titleGB;
	}

	public String getTitleBig5() {
		return titleBig5;
	}

	public String getTitleEN() {
		return titleEN;
	}

	public String getDate() {
		return date;
	}

	private List<Newscontent> newsContentList = new ArrayList<Newscontent>();

	public List<Newscontent> getNewsContentList() {
		return newsContentList;
	}
}
