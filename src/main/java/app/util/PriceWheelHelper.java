package app.util;

import app.model.PriceQuote;
import wheel.WheelAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevio.android.app.AppConfig;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.widget.wheel.WheelView;

import java.util.ArrayList;

public class PriceWheelHelper {

	public static final ArrayList<String> numbers;
	public static ArrayList<ArrayList<String>> instrumentColumns;
	public static final ArrayList<ArrayList<String>> digitColumns;
	
	static {
		numbers = new ArrayList<String>();
		for (int i=0; i<1000; i++)
		{
			numbers.add(String.valueOf(i));
		}
		
		digitColumns = new ArrayList<ArrayList<String>>();
		
		ArrayList<String> list0 = new ArrayList<String>();
		for (String s : new String[]{"0", "1", "2", "3", "4", "5", "6"})
		{
			list0.add(s);
		}
		digitColumns.add(list0);
		
		ArrayList<String> list1 = new ArrayList<String>();
		for (String s : new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"})
		{
			list1.add(s);
		}
		digitColumns.add(list1);
		
		instrumentColumns = new ArrayList<ArrayList<String>>();
		ArrayList<String> newList1 = new ArrayList<String>();
		for (String s : AppConfig.firstColumnValues)
		{
			newList1.add(s);
		}
		instrumentColumns.add(newList1);

		ArrayList<String> newList2 = new ArrayList<String>();
		for (String s : AppConfig.secondColumnValues)
		{
			newList2.add(s);
		}
		instrumentColumns.add(newList2);

		ArrayList<String> newList3 = new ArrayList<String>();
		for (String s : AppConfig.thirdColumnValues)
		{
			newList3.add(s);
		}
		instrumentColumns.add(newList3);
		
	}
	
	public static void setupWheel(Context c, WheelView w, ArrayList<String> columnValues, int visibleItem, int currentItem)
	{
		w.setViewAdapter(new WheelAdapter<String>(c, columnValues.toArray(new String[columnValues.size()])));
		w.setVisibleItems(visibleItem);
		w.setCurrentItem(currentItem);
	}
	
	public static void syncWheels(WheelView[] availableWheel, String value)
	{
		// template built from the first entry of every column, used to pad missing decimals
		String maxTemplate = "";
		for (int i=instrumentColumns.size()-1; i>=0; i--)
		{
			ArrayList<String> l = instrumentColumns.get(i);
			maxTemplate = new StringBuilder().append(l.get(0)).append(maxTemplate).toString();
		}
		if (maxTemplate.split("\\.").length > value.split("\\.").length)
		{
			value = new StringBuilder().append(value).append(".").append(maxTemplate.split("\\.")[1]).toString();
		}
		if (maxTemplate.split("\\.").length>1 && maxTemplate.split("\\.")[1].length() > value.split("\\.")[1].length())
		{
			value = new StringBuilder().append(value).append(maxTemplate.split("\\.")[1].substring(value.split("\\.")[1].length())).toString();
		}
		
		int startIndex = 0;
		int endIndex = 0;
		int lengthDiff = value.length();
		String[] fieldValues = new String[instrumentColumns.size()];
		
		for (int i=instrumentColumns.size()-1; i>=0; i--)
		{
			ArrayList<String> currentColumn = instrumentColumns.get(i);
			startIndex = lengthDiff-currentColumn.get(currentColumn.size()-1).length();
			endIndex = lengthDiff;
			if (startIndex < 0)
			{
				startIndex = 0;
			}
			fieldValues[i] = value.substring(startIndex, endIndex);
			lengthDiff = startIndex;
		}
		
		for(int i=0; i<availableWheel.length; i++) {
			if (instrumentColumns.get(i).indexOf(fieldValues[i])==-1)
			{
				availableWheel[i].setCurrentItem(0);
			}
			else
			{
				availableWheel[i].setCurrentItem(instrumentColumns.get(i).indexOf(fieldValues[i]));
			}
		}
	}

	public static void refreshPrices(boolean openingPriceInstance, MobileTraderApplication application, View bidV, View askV, View midV, Resources r)
	{
		showPriceDefault(openingPriceInstance, application.selectedGroup, application.loginName, application.orderType, bidV, askV, midV, r);
	}
	
	public static void refreshPricesWithValue(boolean openingPriceInstance, MobileTraderApplication application, View bidV, View askV, View midV, Resources r, String value)
	{
		showPriceWithValueDefault(openingPriceInstance, application.selectedGroup, application.loginName, application.orderType, bidV, askV, midV, r, value);
	}
	
	
	public static String showPriceDefault(boolean openingPriceInstance, PriceQuote quote, String orderDirection, int bidOrAsk, 
			View bidV, View askV, View midV, Resources r)
	{
		String msg = showPrice(openingPriceInstance, quote, orderDirection, bidOrAsk, bidV, askV, midV, null, r);
		return msg;
	}
	
	public static void showPriceWithValueDefault(boolean openingPriceInstance, PriceQuote quote
			, String orderDirection, int bidOrAsk, 
			View bidV, View askV, View midV, Resources r, String value)
	{
		showPriceWithValue(openingPriceInstance, quote, orderDirection, bidOrAsk, bidV, askV, midV, null, r, value);
	}
	
	
	public static String showPrice(boolean openingPriceInstance, PriceQuote quote, String orderDirection, int bidOrAsk, 
								View bidV, View askV, View midV, View basisForMid, Resources r) {
		
		double priceDiff = 0;
		double value = 0;

		double diff = 0;
		if (quote.digits > 0)
		{
			diff = Math.abs(Math.pow(10, -quote.decimals) * quote.digits);
			priceDiff = Math.abs(Math.pow(10, -quote.decimals) * (quote.digits-1));
		}
		String sign = ">";
		if (quote.visible 
				? !(("B".equals(orderDirection) && bidOrAsk==0)||("S".equals(orderDirection) && bidOrAsk==1))
				: ("B".equals(orderDirection) && bidOrAsk==0)||("S".equals(orderDirection) && bidOrAsk==1)
				) 
		{
			diff *= -1;
			priceDiff *= -1;
			sign = "<";
		}
		
		String v = "";
		
		double spread = 0;
		if (basisForMid!=null)
		{
			spread = quote.copyPrices()[1]-quote.copyPrices()[0];
		}
		if ((quote.visible && "S".equals(orderDirection)) 
				|| (!quote.visible && "B".equals(orderDirection))) {
			if (basisForMid!=null)
			{
				Button b = (Button)basisForMid;
				value = Double.valueOf(b.getText().toString()) + priceDiff + spread;
				v = Formatter.formatPrice(value, quote.decimals, quote.decimals);
				value = Double.valueOf(b.getText().toString()) + diff + spread;
			}
			else
			{
				value = quote.copyPrices()[1] + priceDiff;
				v = Formatter.formatPrice(value, quote.decimals, quote.decimals);
				value = quote.copyPrices()[1] + diff;
			}
		} else {
			if (basisForMid!=null)
			{
				Button b = (Button)basisForMid;
				value = Double.valueOf(b.getText().toString()) + priceDiff - spread;
				v = Formatter.formatPrice(value, quote.decimals, quote.decimals);
				value = Double.valueOf(b.getText().toString()) + diff - spread;
			}
			else
			{
				value = quote.copyPrices()[0] + priceDiff;
				v = Formatter.formatPrice(value, quote.decimals, quote.decimals);
				value = quote.copyPrices()[0] + diff;
			}
		}
		String msg = Formatter.formatPrice(value, quote.decimals, quote.decimals);
		
		if (bidV instanceof TextView) {
			((TextView)bidV).setText(v);
		}
		if (basisForMid==null)
		{
			int sidedColor = quote.changed ? quote.bidDecimals : 0;
			TextColorHelper.setColor(r, sidedColor, bidV);
		}
		
		if (askV!=null && askV instanceof TextView) {
			((TextView)askV).setText(sign);
		}
		
		if (openingPriceInstance) {
			if (midV instanceof TextView) {
				((TextView)midV).setText(msg);
			} else if (midV instanceof Button) {
				((Button)midV).setText(msg);
			}
		}

		return msg;
	}
	
	public static void showPriceWithValue(boolean openingPriceInstance, PriceQuote quote
					, String orderDirection, int bidOrAsk, View bidV, View askV, View midV, View basisForMid, Resources r, String value) 
	{
		System.out.println(bidV);

		double diff = 0;
		double priceDiff = 0;
		
		String mid = "0";
		if (quote.digits > 0) {
			diff = Math.abs(Math.pow(10, -quote.decimals) * quote.digits);
			priceDiff = Math.abs(Math.pow(10, -quote.decimals) * (quote.digits-1));
		}
		String sign = ">";
		if (quote.visible 
				? !(("B".equals(orderDirection) && bidOrAsk==0)||("S".equals(orderDirection) && bidOrAsk==1))
				: ("B".equals(orderDirection) && bidOrAsk==0)||("S".equals(orderDirection) && bidOrAsk==1)
				) {
			diff *= -1;
			priceDiff *= -1;
			sign = "<";
		}
		
		// pick the price level whose cumulative depth covers the requested amount
		if ((quote.visible && "S".equals(orderDirection)) 
				|| (!quote.visible && "B".equals(orderDirection))) {
			double[] sides = quote.askCache;
			String amount = Formatter.formatPriceText(maxOf(quote.askTextCache), quote.decimals, quote.decimals);
			
			double priceValue = 0;
			for (int i = 0; i < sides.length; i++) {
				priceValue += sides[i];
				if ((Double.parseDouble(value) <= priceValue)) {
					amount = Formatter.formatPriceText(quote.askTextCache[i], quote.decimals,quote.decimals);
					break;
				}
			}
			
			double midValue = Double.parseDouble(amount) + (quote.askAmount+0) * Math.pow(10, -quote.decimals);
			mid = String.valueOf(Formatter.round(midValue, quote.decimals, quote.decimals));
		} else {
			double[] sides = quote.bidCache;
			String amount = Formatter.formatPriceText(minPositive(quote.bidTextCache), quote.decimals, quote.decimals);
			
			double priceValue = 0;
			for (int i = 0; i < sides.length; i++) {
				priceValue += sides[i];
				if ((Double.parseDouble(value) <= priceValue)) {
					amount = Formatter.formatPriceText(quote.bidTextCache[i], quote.decimals, quote.decimals);
					break;
				}
			}
			
			double midValue = Double.parseDouble(amount) + (quote.bidAmount+0) * Math.pow(10, -quote.decimals);
			mid = String.valueOf(Formatter.round(midValue, quote.decimals, quote.decimals));
		}
		String v = "";
		double price = 0;
		
		double spread = 0;
		if (basisForMid!=null)
		{
			spread = quote.copyPrices()[1]-quote.copyPrices()[0];
		}
		if ((quote.visible && "S".equals(orderDirection)) 
				|| (!quote.visible && "B".equals(orderDirection))) {
			if (basisForMid!=null)
			{
				Button b = (Button)basisForMid;
				price = Double.valueOf(b.getText().toString()) + priceDiff + spread;
				v = Formatter.formatPrice(price, quote.decimals, quote.decimals);
				price = Double.valueOf(b.getText().toString()) + diff + spread;
			}
			else
			{
				price = Double.parseDouble(mid) + priceDiff;
				v = Formatter.formatPrice(price, quote.decimals, quote.decimals);
				price = Double.parseDouble(mid) + diff;
			}
		} else {
			if (basisForMid!=null)
			{
				Button b = (Button)basisForMid;
				price = Double.valueOf(b.getText().toString()) + priceDiff - spread;
				v = Formatter.formatPrice(price, quote.decimals, quote.decimals);
				price = Double.valueOf(b.getText().toString()) + diff - spread;
			}
			else
			{
				price = Double.parseDouble(mid) + priceDiff;
				v = Formatter.formatPrice(price, quote.decimals, quote.decimals);
				price = Double.parseDouble(mid) + diff;
			}
		}
		String midText = Formatter.formatPrice(price, quote.decimals, quote.decimals);
		
		if (bidV instanceof TextView) {
			((TextView)bidV).setText(v);
		}
		if (basisForMid==null)
		{
			int sidedColor = quote.changed ? quote.bidDecimals : 0;
			TextColorHelper.setColor(r, sidedColor, bidV);
		}
		
		if (askV!=null && askV instanceof TextView) {
			((TextView)askV).setText(sign);
		}
		
		if (openingPriceInstance) {
			if (midV instanceof TextView) {
				((TextView)midV).setText(midText);
			} else if (midV instanceof Button) {
				((Button)midV).setText(midText);
			}
		}
	}
	
	public static String[] splitDecimals(String source, int targetColumn) {
		// index of the character currently read, walking from the end of the source
		int lengthDiff = source.length()-1;
		
		String[] returnFields = new String[targetColumn]; 
		for (int i=0; i<targetColumn-1; i++)
		{
			char c = source.charAt(lengthDiff);
			StringBuilder sb = new StringBuilder();
			if (lengthDiff!=0)
			{
				if ('.'==c) { 
					c = source.charAt(--lengthDiff);
				}
				char cLeft = source.charAt(lengthDiff-1);
				if (cLeft == '.')
				{
					sb.append(cLeft).append(c);
					lengthDiff--;
				}
				else
				{
					sb.append(c);
				}
			}
			else
			{
				sb.append(c);
			}
			
			returnFields[targetColumn-1-i] = sb.toString();
			lengthDiff--;
		}
		returnFields[0] = (String) source.subSequence(0, lengthDiff+1);
		
		return returnFields;
	}

	
	public static String maxOf(String[] array) {
		double max = Double.parseDouble(array[0]);
		for (int i = 1; i < array.length; i++) {
			try {
				max = Double.parseDouble(array[i]) > max ? Double.parseDouble(array[i]) : max;
			} catch (Exception e) {
				break;
			}
		}
		return String.valueOf(max);
	}	

	public static String minPositive(String[] array) {
		double min = Double.parseDouble(array[0]);
		for (int i = 1; i < array.length; i++) {
			try {
				min = Double.parseDouble(array[i]) > 0 && (Double.parseDouble(array[i]) < min || min <= 0) ? Double.parseDouble(array[i]) : min;
			} catch (Exception e) {
				break;
			}
		}
		return String.valueOf(min);
	}	
	
}
