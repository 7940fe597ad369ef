package com.lannevio.android.hungkee.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * One economic-calendar figure from the content server; an Economicdata read from a feed also holds its list of items.
 */
public class Economicdata
{
	public String countryGB;
	public String countryBig5;
	public String countryEN;
	public String nameGB;
	public String nameBig5;
	public String nameEN;
	public String time;
	public String prevValue;
	public String forecastValue;
	public String unitGB;
	public String unitBig5;
	public String unitEN;

	public String getCountryGB() {
		return countryGB;
	}

	public String getCountryBig5() {
		return countryBig5;
	}

	public String getCountryEN() {
		return countryEN;
	}

	public String getNameGB() {
		return nameGB;
	}

	public String getNameBig5() {
		return nameBig5;
	}

	public String getNameEN() {
		return nameEN;
	}

	public String getTime() {
		return time;
	}

	public String getPrevValue() {
		return prevValue;
	}

	public String getForecastValue() {
		return forecastValue;
	}

	public String getUnitGB() {
		return unitGB;
	}

	public String getUnitBig5() {
		return unitBig5;
	}

	public String getUnitEN() {
		return unitEN;
	}

	private List<Economicdata> economicDataList = new ArrayList<Economicdata>();

	public List<Economicdata> getEconomicDataList() {
		return economicDataList;
	}
}
