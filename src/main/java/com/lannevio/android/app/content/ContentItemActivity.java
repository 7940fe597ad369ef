package com.lannevio.android.app.content;

import android.os.Bundle;
import android.widget.TextView;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.R;
import com.lannevio.android.hungkee.xml.Hourproduct;
import com.lannevio.android.hungkee.xml.Master;
import com.lannevio.android.hungkee.xml.News;
import com.lannevio.android.hungkee.xml.Newscontent;
import com.lannevio.android.hungkee.xml.Strategy;

import app.repository.ContractRepository;
import app.util.Formatter;

/**
 * One item of a content list, opened by its row: page 51 news content, 53 master, 54 strategy, 59 news,
 * 62 hour product. Shows the item's title, date and text from the store, found by the extra "key" the
 * list passes, in the language of the locale.
 */
public class ContentItemActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.v_content_item);
	}

	@Override
	public int getPageId() {
		return getIntent().getIntExtra("page", -1);
	}

	@Override
	public void refreshData() {
		Bundle extras = getIntent().getExtras();
		ContractRepository status = app.status;
		switch (getPageId()) {
		case 59:
			News news = status.news.get(extras.getInt("key"));
			show(text(news.titleGB, news.titleBig5, news.titleEN), news.datetime, text(news.contentGB, news.contentBig5, news.contentEN));
			break;
		case 51:
			Newscontent item = status.newsContentMap.get(extras.getInt("key"));
			show(text(item.titleGB, item.titleBig5, item.titleEN), item.date, text(item.contentGB, item.contentBig5, item.contentEN));
			break;
		case 53:
			// The key is the master's place on the page the list shows.
			Master master = status.masterPages.get(app.pendingUpdates).get(extras.getInt("key"));
			show(text(master.titleGB, master.titleBig5, master.titleEN), master.date, text(master.contentGB, master.contentBig5, master.contentEN));
			break;
		case 54:
			for (Strategy s : status.strategies.getStrategyList())
				if (s.getKey().equals(extras.getString("key")))
					show(text(s.gold_cn + " " + s.caption_cn, s.gold_zh + " " + s.caption_zh, s.gold_en + " " + s.caption_en), s.issueDate,
							text(s.content_cn, s.content_zh, s.content_en));
			break;
		case 62:
			Hourproduct product = status.getHourProductMap().get(extras.getInt("key"));
			show(product.headline, product.subTitle, product.content);
			break;
		}
	}

	/** The text in the language of the locale: simplified, traditional, else English. */
	public static String text(String gb, String big5, String en) {
		return Formatter.formatText(Formatter.isSimplifiedChinese() ? gb : (Formatter.isTraditionalChinese() ? big5 : en));
	}

	public void show(String title, String date, String content) {
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		((TextView) findViewById(R.id.tvDate)).setText(date);
		((TextView) findViewById(R.id.tvContent)).setText(content);
	}
}
