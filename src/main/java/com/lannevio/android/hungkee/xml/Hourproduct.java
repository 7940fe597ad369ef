package com.lannevio.android.hungkee.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * An hour-product item from the content server; a Hourproduct read from a feed also holds its list of items.
 */
public class Hourproduct
{
	public String headline;
	public String subTitle;
	/** The item's text. */
	public String content;

	public String getHeadline() {
		return headline;
	}

	public String getSubTitle() {
		return subTitle;
	}

	private List<Hourproduct> hourProductList = new ArrayList<Hourproduct>();

	public List<Hourproduct> getHourProductList() {
		return hourProductList;
	}
}
