package com.lannevio.android.hungkee.xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.lannevio.android.app.MobileTraderApplication;

import app.repository.ContractRepository;

/**
 * Reads the content servlet's feeds (MobileTraderApplication.contentServerUrl + "?type=" + feed) into
 * the beans of this package: each element named as the feed is one bean, and its child elements are
 * the bean's fields by name. load puts the feed of a content page into the store.
 */
public class ContentFeed {

	/** Fetches the feed of the content page pageId into the store; a failed fetch leaves the store as it was. */
	public static void load(MobileTraderApplication app, int pageId) {
		ContractRepository status = app.status;
		try {
			switch (pageId) {
			case 46:
				status.news = map(read("news", News.class));
				break;
			case 49:
				Newscontent newsContents = new Newscontent();
				newsContents.getNewsContentList().addAll(read("newscontent", Newscontent.class));
				status.newsContentMap = map(newsContents.getNewsContentList());
				status.newsContents = newsContents;
				break;
			case 50:
				// A page holds one master's commentaries.
				Master masters = new Master();
				masters.getMasterList().addAll(read("master", Master.class));
				status.masterPages = pages(masters.getMasterList(), "masternameEN");
				status.masters = masters;
				break;
			case 47:
				// A page holds the strategies of one issue.
				Strategy strategies = new Strategy();
				strategies.getStrategyList().addAll(read("strategy", Strategy.class));
				status.strategyPages = pages(strategies.getStrategyList(), "issueDate");
				status.strategies = strategies;
				break;
			case 63:
				Hourproduct hourProducts = new Hourproduct();
				hourProducts.getHourProductList().addAll(read("hourproduct", Hourproduct.class));
				status.hourProducts = hourProducts;
				break;
			case 8:
				Economicdata economicData = new Economicdata();
				economicData.getEconomicDataList().addAll(read("economicdata", Economicdata.class));
				app.economicData = economicData;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static <T> List<T> read(String feed, Class<T> type) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(MobileTraderApplication.contentServerUrl + "?type=" + feed).openConnection();
		try (InputStream in = connection.getInputStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Documents with a DOCTYPE declaration are rejected where the parser supports
				// this feature.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the platform parser does not support this feature
			}
			factory.setExpandEntityReferences(false);
			NodeList nodes = factory.newDocumentBuilder().parse(in).getElementsByTagName(feed);
			List<T> items = new ArrayList<T>();
			for (int i = 0; i < nodes.getLength(); i++) {
				T item = type.getDeclaredConstructor().newInstance();
				for (Node field = nodes.item(i).getFirstChild(); field != null; field = field.getNextSibling())
					if (field.getNodeType() == Node.ELEMENT_NODE)
						type.getField(field.getNodeName()).set(item, field.getTextContent());
				items.add(item);
			}
			return items;
		} finally {
			connection.disconnect();
		}
	}

	/** The items by their position. */
	public static <T> HashMap<Integer, T> map(List<T> items) {
		HashMap<Integer, T> map = new HashMap<Integer, T>();
		for (T item : items)
			map.put(map.size(), item);
		return map;
	}

	/** The items in pages, one a value of the field, in the order the values first come. */
	public static <T> ArrayList<List<T>> pages(List<T> items, String field) throws Exception {
		LinkedHashMap<Object, List<T>> pages = new LinkedHashMap<Object, List<T>>();
		for (T item : items) {
			Object value = item.getClass().getField(field).get(item);
			if (!pages.containsKey(value))
				pages.put(value, new ArrayList<T>());
			pages.get(value).add(item);
		}
		return new ArrayList<List<T>>(pages.values());
	}
}
