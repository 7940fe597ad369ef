package com.lannevio.android.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannevio.android.app.BaseActivity;
import com.lannevio.android.app.MobileTraderApplication;
import com.lannevio.android.app.R;
import com.lannevio.android.app.widget.pageswitcher.PageSlider;

import app.ui.ListPageActivity;
import httpstub.HttpStubServer;

/** The content lists against the stand-in content servlet (stubs/http-server/content.txt unless a test serves its own). */
@RunWith(RobolectricTestRunner.class)
public class ContentListingTest {

	MobileTraderApplication app;
	HttpStubServer server;

	@Before
	public void serve() throws Exception {
		app = (MobileTraderApplication) RuntimeEnvironment.getApplication();
		serve(Paths.get("stubs/http-server/content.txt"));
	}

	void serve(Path content) throws Exception {
		if (server != null)
			server.stop();
		server = new HttpStubServer(0, content);
		MobileTraderApplication.contentServerUrl = "http://localhost:" + server.port() + "/content/ContentServlet";
	}

	@After
	public void stop() {
		server.stop();
		Locale.setDefault(Locale.ENGLISH);
	}

	/** The screen of the page, as openPage starts it. */
	<T extends Activity> T open(int page) {
		Intent intent = new Intent(app, BaseActivity.getPageClass(page)).putExtra("page", page);
		@SuppressWarnings("unchecked")
		T screen = (T) Robolectric.buildActivity(BaseActivity.getPageClass(page).asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row; the item screen it opens. */
	static ContentItemActivity tap(ListPageActivity list, int position) {
		list.listView.performItemClick(row(list.listView, position), position, position);
		return item(list);
	}

	static ContentItemActivity item(Activity list) {
		Intent next = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(ContentItemActivity.class, next).setup().get();
	}

	/** Each list shows the server's items; a tap opens the item's text. */
	@Test
	public void listsShowTheFeedsAndOpenTheirItems() {
		ListPageActivity news = open(46);
		assertEquals(3, news.listView.getCount());
		assertEquals("Gold climbs as the dollar weakens", text(row(news.listView, 0), R.id.lb11));
		assertEquals("2024-05-02 09:30", text(row(news.listView, 0), R.id.lb12));
		ContentItemActivity item = tap(news, 2);
		assertEquals(59, item.getPageId());
		assertEquals("Oil eases on rising stocks", text(item.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("Crude oil eased 0.8% after inventories rose for a third week.", text(item.getWindow().getDecorView(), R.id.tvContent));

		ListPageActivity newsContent = open(49);
		assertEquals(2, newsContent.listView.getCount());
		assertEquals("Central banks keep buying", text(row(newsContent.listView, 1), R.id.lb11));
		assertEquals("Central banks added 290 tonnes of gold in the first quarter.", text(tap(newsContent, 1).getWindow().getDecorView(), R.id.tvContent));

		ListPageActivity hourProducts = open(63);
		assertEquals(2, hourProducts.listView.getCount());
		assertEquals("26.85 flat in the hour", text(row(hourProducts.listView, 1), R.id.lb21));
		assertEquals("Silver traded 26.78 to 26.90 in the hour.", text(tap(hourProducts, 1).getWindow().getDecorView(), R.id.tvContent));

		ListPageActivity economicData = open(8);
		assertEquals(2, economicData.listView.getCount());
		View figure = row(economicData.listView, 0);
		assertEquals("US Non-farm payrolls", text(figure, R.id.lb11));
		assertEquals("303K", text(figure, R.id.lb23));
		assertEquals("243K", text(figure, R.id.lb24));
		assertEquals("", text(row(economicData.listView, 1), R.id.lb24));

		Activity history = open(12);
		assertTrue(history.findViewById(R.id.psList) instanceof PageSlider);
	}

	/** The language setting picks the items' Chinese texts. */
	@Test
	public void chineseLocaleShowsChineseTexts() {
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("LANGUAGE", BaseActivity.LANGUAGES[2]).commit();
		ListPageActivity news = open(46);
		assertEquals("美元走弱 金价上升", text(row(news.listView, 0), R.id.lb11));
		assertEquals("美元在疲弱的就业数据后下跌，现货金价上升1.2%至2,331。", text(tap(news, 0).getWindow().getDecorView(), R.id.tvContent));

		app.updateLocale(Locale.TRADITIONAL_CHINESE);
		ListPageActivity economicData = open(8);
		assertEquals("美國 非農就業人數", text(row(economicData.listView, 0), R.id.lb11));
		assertEquals("303千", text(row(economicData.listView, 0), R.id.lb23));
	}

	/** Master commentary: a page a master, the arrows turn pages and show only where a page lies. */
	@Test
	public void masterPagesTurn() {
		MasterListingActivitiy masters = open(50);
		assertEquals("Peter Wong", text(masters.headerView, R.id.lbH21));
		assertEquals("peter@example.com", text(masters.headerView, R.id.lbH32));
		assertEquals(2, masters.listView.getCount());
		assertEquals("2024-05-02  Buy gold on dips", text(row(masters.listView, 0), R.id.lb11));
		assertEquals(View.INVISIBLE, masters.findViewById(R.id.llLeft).getVisibility());
		assertEquals(View.VISIBLE, masters.findViewById(R.id.llRight).getVisibility());

		masters.findViewById(R.id.btnRight).performClick();
		assertEquals("Mary Chan", text(masters.headerView, R.id.lbH21));
		assertEquals(1, masters.listView.getCount());
		assertEquals(View.VISIBLE, masters.findViewById(R.id.llLeft).getVisibility());
		assertEquals(View.INVISIBLE, masters.findViewById(R.id.llRight).getVisibility());
		assertEquals("A weaker dollar supports metals this week.", text(tap(masters, 0).getWindow().getDecorView(), R.id.tvContent));

		masters.findViewById(R.id.btnRight).performClick();
		assertEquals("Mary Chan", text(masters.headerView, R.id.lbH21));
		masters.findViewById(R.id.llLeft).performClick();
		assertEquals("Peter Wong", text(masters.headerView, R.id.lbH21));
	}

	/** Daily strategy: an issue a page, every type group expanded, a child opens its strategy by key. */
	@Test
	public void strategyGroupsExpandAndPagesTurn() {
		StrategyListingActivitiy strategies = open(47);
		ExpandableListView list = strategies.strategyList;
		assertEquals("2024-05-02", text(strategies.headerView, R.id.lbH11));
		assertEquals(2, strategies.strategyAdapter.getGroupCount());
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1) && !list.isGroupExpanded(2));
		assertEquals(5, list.getCount());
		assertEquals(View.INVISIBLE, strategies.findViewById(R.id.llLeft).getVisibility());
		assertEquals(View.VISIBLE, strategies.findViewById(R.id.llRight).getVisibility());

		View child = strategies.strategyAdapter.getChildView(0, 1, false, null, list);
		assertEquals("Support 2,300", text(child, R.id.lb11));
		list.performItemClick(child, 2, 1);
		ContentItemActivity item = item(strategies);
		assertEquals(54, item.getPageId());
		assertEquals("Buy near 2,300 with a stop at 2,288.", text(item.getWindow().getDecorView(), R.id.tvContent));

		strategies.findViewById(R.id.btnRight).performClick();
		assertEquals("2024-05-03", text(strategies.headerView, R.id.lbH11));
		assertEquals(1, strategies.strategyAdapter.getGroupCount());
		assertEquals(View.VISIBLE, strategies.findViewById(R.id.llLeft).getVisibility());
		assertEquals(View.INVISIBLE, strategies.findViewById(R.id.llRight).getVisibility());
	}

	/** A feed of count masters and count strategy issues. */
	static Path pages(int count) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= count; i++)
			lines.append("master\tdate=2024-05-0").append(i).append("\ttitleEN=Note\tmasternameEN=Master ").append(i)
					.append("\nstrategy\tkey=S").append(i).append("\tissueDate=2024-05-0").append(i).append(" 08:00\ttype_en=Gold\n");
		return Files.write(Files.createTempFile("content", ".txt"), lines.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Both screens reopen on the page left; the last of 4 pages seen, the feeds shrink to 2 pages:
	 * both open on the last, without Next.
	 */
	@Test
	public void pageIndexStaysWithinAShrunkFeed() throws Exception {
		serve(pages(4));
		MasterListingActivitiy masters = open(50);
		StrategyListingActivitiy strategies = open(47);
		for (int i = 0; i < 2; i++) {
			masters.findViewById(R.id.btnRight).performClick();
			strategies.findViewById(R.id.btnRight).performClick();
		}
		assertEquals("Master 3", text(((MasterListingActivitiy) open(50)).headerView, R.id.lbH21));
		masters.findViewById(R.id.btnRight).performClick();
		strategies.findViewById(R.id.btnRight).performClick();
		assertEquals("Master 4", text(masters.headerView, R.id.lbH21));
		assertEquals("2024-05-04", text(strategies.headerView, R.id.lbH11));

		serve(pages(2));
		masters = open(50);
		assertEquals("Master 2", text(masters.headerView, R.id.lbH21));
		assertEquals(View.INVISIBLE, masters.findViewById(R.id.llRight).getVisibility());
		strategies = open(47);
		assertEquals("2024-05-02", text(strategies.headerView, R.id.lbH11));
		assertEquals(View.INVISIBLE, strategies.findViewById(R.id.llRight).getVisibility());
	}

	/** A feed without items shows an empty list. */
	@Test
	public void emptyFeedsShowEmptyLists() throws Exception {
		Path empty = Files.createTempFile("content", ".txt");
		serve(empty);
		for (int page : new int[] { 46, 49, 50, 63, 8 })
			assertEquals(0, ((ListPageActivity) open(page)).listView.getCount());
		assertEquals(0, ((StrategyListingActivitiy) open(47)).strategyAdapter.getGroupCount());
		Files.delete(empty);
	}

	/** The up and down arrows show while rows lie above or below. */
	@Test
	public void arrowsFollowTheScroll() throws Exception {
		Path many = Files.createTempFile("content", ".txt");
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 40; i++)
			lines.append("news\ttitleEN=News ").append(i).append("\tdatetime=2024-05-02\n");
		Files.write(many, lines.toString().getBytes(StandardCharsets.UTF_8));
		serve(many);
		ListPageActivity news = open(46);
		assertEquals(View.INVISIBLE, news.findViewById(R.id.ivArrowUp).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.ivArrowDown).getVisibility());
		news.listView.setSelection(39);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, news.findViewById(R.id.ivArrowUp).getVisibility());
		assertEquals(View.INVISIBLE, news.findViewById(R.id.ivArrowDown).getVisibility());
		Files.delete(many);
	}
}
