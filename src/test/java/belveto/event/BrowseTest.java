/*
 * Drives the browsing screens end to end against the server that the base class starts: the Home
 * banner and channels, paging of the event list, a topic's list and its menu, a category's
 * filters, and the city picker. Each test reaches Home through home() or a manual launch, finds
 * lists by id and reads their event names with names(). It uses pull() to act as a user's refresh
 * or load-more, and choose() to pick a row of whatever popup is showing. Waits go through until(),
 * so assertions see the list only after the server's answer has been applied.
 */
package belveto.event;

import android.app.Activity;
import android.widget.ImageView;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jayfang.dropdownmenu.DropDownMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import belveto.event.dto.EventDto;
import belveto.event.sharedpref.Setting;
import belveto.event.ui.CitySelectActivity;
import belveto.event.ui.EventCategoryActivity;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.SearchContentActivity;
import belveto.event.ui.TopicActivity;
import belveto.start.StartExample;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {
	/**
	 * The cast needs the id to name a PullToRefreshListView; any other view type throws
	 * ClassCastException.
	 */
	static PullToRefreshListView list(Activity screen, int id) {
		return (PullToRefreshListView) screen.findViewById(id);
	}

	/** The names of the events that a list holds, in order. */
	static List<String> names(PullToRefreshListView list) {
		// Only EventDto items are counted, so adapter entries of any other kind never appear in
		// the result; an empty adapter gives an empty list.
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof EventDto) {
				names.add(((EventDto) adapter.getItem(i)).getEventname());
			}
		}
		return names;
	}

	/**
	 * The same footer view carries both the load-more prompt and the end-of-list text, so tests
	 * compare its current text; null means the list has no such footer.
	 */
	static String footer(PullToRefreshListView list) {
		View footer = list.getNoMoreFootView();
		return footer == null ? null : ((TextView) footer.findViewById(R.id.txtMoreData)).getText().toString();
	}

	/** A user's pull from one end of the list, let go past the threshold; waits for the answer. */
	static void pull(PullToRefreshListView list, Mode from) {
		// refreshFrom returns false when the list's mode no longer allows that end, as the
		// end-of-list test relies on. The final idle lets work posted after the refresh finishes,
		// such as the adapter update and the footer text, run before the caller reads the list.
		assertTrue(list.refreshFrom(from));
		assertTrue(until(() -> !list.isRefreshing()));
		StartExample.idleFor(100);
	}

	/** Chooses a row of the list that a popup (drop-down menu, overflow menu) shows. */
	static void choose(int row) {
		// Robolectric keeps the latest PopupWindow shown in the application, so this must run
		// right after the click that opened the popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Some popups use a ListView as their whole content view, while others nest it under the
		// library's lvMenu id.
		ListView rows = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
				: (ListView) popup.getContentView().findViewById(belveto.event.library.R.id.lvMenu);
		// performItemClick needs a row view, so one is built from the adapter with no convertView;
		// row is passed both as position and as id.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		StartExample.idleFor(100);
	}

	@Test
	public void bannerAndChannelsOpenTheirTopicOrEvent() {
		Activity welcome = StartExample.launch();
		StartExample.idleFor(2500);
		// Only create() runs here, so the channel can be clicked before the topic list has
		// arrived; the rest of the lifecycle runs afterwards.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).create();
		HomeActivity home = controller.get();
		// 专题列表还没到：频道是空的
		assertTrue(home.findViewById(R.id.imgChannelLeft).performClick());
		assertEquals("本专题暂无内容", toast());
		assertNull(shadowOf(home).getNextStartedActivity());
		controller.start().postCreate(null).resume().visible();
		assertTrue(until(() -> names(list(home, R.id.lstHomeView)).size() > 2));
		// 频道显示其专题的图片（服务器 HTTP 端口上的图）
		ImageView channelPicture = (ImageView) home.findViewById(R.id.imgChannelLeft);
		assertTrue(until(() -> channelPicture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) channelPicture.getDrawable()).getBitmap().getWidth() > ((android.graphics.drawable.BitmapDrawable) channelPicture.getDrawable()).getBitmap().getHeight()));	// 320×180, not a square placeholder

		// 轮播：按 sortNo，第一张是活动（topictype 2），第二张是专题
		ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.slideShowView)).getChildAt(0);
		// The server's banner data gives three pages; the first is an event, the second a topic.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(pager.getChildAt(0).performClick());
		Activity detail = next(home);
		assertTrue(detail instanceof EventDetailActivity);
		assertTrue(until(() -> shows(detail, "老虎滩海洋公园夜场")));
		// Setting the page and idling lets the pager lay out the second page before its child view
		// is clicked.
		pager.setCurrentItem(1);
		StartExample.idleFor(500);
		assertTrue(pager.getChildAt(1).performClick());
		TopicActivity topic = next(home);
		assertTrue(until(() -> names(list(topic, R.id.lstHomeView)).equals(asList("亲子陶艺体验课", "少儿编程公开课", "亲子烘焙", "儿童绘本剧场"))));

		click(home, R.id.imgChannelRightBottom);
		TopicActivity channel = next(home);
		assertTrue(until(() -> names(list(channel, R.id.lstHomeView)).equals(asList("滨海路徒步", "金石滩骑行", "海边瑜伽", "黑石礁垂钓比赛", "棒棰岛星空露营"))));
	}

	@Test
	public void homeListRefreshesAndLoadsTheNextPage() {
		HomeActivity home = home(null);
		PullToRefreshListView list = list(home, R.id.lstHomeView);
		List<String> first = names(list);
		// The first page holds 10 events. A pull from the end appends the next 10 and keeps the
		// first ten in place. A pull from the start replaces the list with the first page again.
		assertEquals(10, first.size());
		assertEquals("上拉加载更多", footer(list));
		pull(list, Mode.PULL_FROM_END);
		assertEquals(20, names(list).size());
		assertEquals(first, names(list).subList(0, 10));
		assertEquals("上拉加载更多", footer(list));
		pull(list, Mode.PULL_FROM_START);
		assertEquals(first, names(list));
	}

	@Test
	public void theEndOfAListShowsNoMoreAndStopsLoadingMore() {
		HomeActivity home = home(null);
		PullToRefreshListView list = list(home, R.id.lstHomeView);
		// The list stays in BOTH mode while more pages exist; when the last page arrives it
		// switches to PULL_FROM_START, which ends the loop.
		while (Mode.BOTH == list.getMode()) {
			pull(list, Mode.PULL_FROM_END);
		}
		List<String> all = names(list);
		assertEquals("小明的读书分享", all.get(all.size() - 1));
		// Comparing with the size of a HashSet shows that no event name repeats across the pages.
		assertEquals(all.size(), new java.util.HashSet<>(all).size());
		assertEquals("没有更多了", footer(list));
		// Scrolling near the end puts the footer row on screen, so its text becomes visible to
		// shows().
		list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 2);	// 滚到最后一行
		StartExample.idleFor(100);
		assertTrue(shows(home, "没有更多了"));
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		// Once the mode has dropped the end pull, a further load-more is refused.
		assertFalse(list.refreshFrom(Mode.PULL_FROM_END));
	}

	@Test
	public void aTopicListsItsEventsUnderItsPictureWithItsMenu() {
		HomeActivity home = home(null);
		click(home, R.id.imgChannelRightTop);
		TopicActivity topic = next(home);
		PullToRefreshListView list = list(topic, R.id.lstHomeView);
		// The topic's four events fit in one page, so the footer reads no more at once and a pull
		// from the start gives back the same list.
		List<String> events = asList("现代艺术展", "话剧《海的女儿》", "非遗剪纸展", "星海美食节");
		assertTrue(until(() -> names(list).equals(events)));
		assertTrue(shows(topic, "专题"));
		assertEquals(View.VISIBLE, topic.findViewById(R.id.imgTopic).getVisibility());
		assertEquals("没有更多了", footer(list));
		pull(list, Mode.PULL_FROM_START);
		assertEquals(events, names(list));

		// Rows of the overflow menu go by position: row 2 opens the search screen and row 0
		// finishes the topic screen.
		click(topic, R.id.imgMoreTools);
		choose(2);
		assertTrue(next(topic) instanceof SearchContentActivity);
		click(topic, R.id.imgMoreTools);
		choose(0);
		assertTrue(topic.isFinishing());
	}

	@Test
	public void aCategoryListsItsEventsForTheChosenTimeSpan() {
		HomeActivity home = home(null);
		GridView grid = (GridView) home.findViewById(R.id.grdCategory);
		// Child 1 of the category grid is the category named in the trailing comment; its
		// vCategory view takes the click.
		assertTrue(grid.getChildAt(1).findViewById(R.id.vCategory).performClick());	// 亲子
		EventCategoryActivity category = next(home);
		PullToRefreshListView list = list(category, R.id.lstEvent);
		assertTrue(until(() -> names(list).containsAll(asList("亲子陶艺体验课", "少儿编程公开课", "亲子烘焙", "儿童绘本剧场"))));
		assertFalse(names(list).contains("滨海路徒步"));
		DropDownMenu menu = (DropDownMenu) category.findViewById(R.id.ddmConditions);
		// Child 0 of the drop-down bar shows and picks the category, child 1 the time span; each
		// click opens the popup that choose() picks from.
		assertEquals("亲子", ((TextView) menu.getChildAt(0)).getText());

		menu.getChildAt(1).performClick();
		choose(3);	// 最近七天
		assertEquals("最近七天", ((TextView) menu.getChildAt(1)).getText());
		// With the seven-day span, the two sooner family events stay and the later one drops out.
		assertTrue(until(() -> names(list).containsAll(asList("亲子陶艺体验课", "少儿编程公开课")) && !names(list).contains("亲子烘焙")));
		menu.getChildAt(0).performClick();
		choose(6);	// 户外
		assertTrue(until(() -> names(list).containsAll(asList("老虎滩海洋公园夜场", "滨海路徒步")) && !names(list).contains("金石滩骑行")));
		assertFalse(names(list).contains("少儿编程公开课"));

		menu.getChildAt(0).performClick();
		choose(0);	// 全部
		menu.getChildAt(1).performClick();
		choose(0);	// 不限
		// With both filters reset, the list goes back to the first unfiltered page of 10; waiting
		// for the refresh to end keeps the following pull from overlapping it.
		assertTrue(until(() -> names(list).size() == 10 && !list.isRefreshing()));
		assertFalse(names(list).contains("沈阳中街冰灯会"));
		pull(list, Mode.PULL_FROM_END);
		assertEquals(20, names(list).size());
	}

	@Test
	public void theChosenCityIsKeptAndItsEventsShown() {
		HomeActivity home = home(null);
		PullToRefreshListView list = list(home, R.id.lstHomeView);
		assertFalse(names(list).contains("沈阳中街冰灯会"));
		pickCity(home, R.id.vCityAll);
		// getInt falls back to 1 here, so reading 0 proves the all-country choice was written;
		// choosing Dalian later writes 1.
		assertEquals(0, Setting.i().getInt("cityid", 1));
		assertEquals("全国", ((TextView) home.findViewById(R.id.txtCity)).getText());
		assertTrue(until(() -> names(list).contains("沈阳中街冰灯会")));	// at once, with no pull

		pickCity(home, R.id.vCityDalian);
		assertEquals(1, Setting.i().getInt("cityid", 1));
		assertTrue(until(() -> !names(list).contains("沈阳中街冰灯会")));
	}

	/**
	 * Home starts the city screen for a result. The intent is peeked first so it can be passed to
	 * receiveResult, which delivers the city screen's result code and intent back to Home.
	 */
	private static void pickCity(HomeActivity home, int row) {
		click(home, R.id.txtCity);
		Intent pick = shadowOf(home).peekNextStartedActivityForResult().intent;
		Activity city = next(home);
		assertTrue(city instanceof CitySelectActivity);
		click(city, row);
		assertTrue(city.isFinishing());
		shadowOf(home).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}
}
