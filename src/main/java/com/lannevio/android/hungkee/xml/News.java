package com.lannevio.android.hungkee.xml;

/**
 * A news headline from the content server.
 */
public class News
{
	public String titleGB;
	public String titleBig5;
	public String titleEN;
	public String datetime;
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

	public String getDatetime() {
		return datetime;
	}
}
