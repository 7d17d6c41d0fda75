/*
 * Robolectric tests for searching: typing a keyword starts the result screen, and the search
 * history stored in SearchHistoryDao is shown as tags. openSearch() builds the search screen from
 * the intent that home records, so its controller can pause and resume it to redraw the tags.
 * search() reads back the keyword that was sent, and history() and tags() compare what is stored
 * with what is shown. The result test checks the server matches for the current city and a search
 * with no results.
 */
package belveto.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import belveto.event.dao.SearchHistoryDao;
import belveto.event.model.SearchHistoryModel;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.SearchContentActivity;
import belveto.event.ui.SearchEventActivity;
import belveto.start.StartExample;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {
	/** Home's search box opens the search screen; its controller lets the test bring it back to the front. */
	static ActivityController<SearchContentActivity> openSearch() {
		HomeActivity home = home(null);
		click(home, R.id.txtSearch);
		// Robolectric records the intent instead of starting the screen, so the screen is built
		// here from that intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchContentActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchContentActivity.class, intent).setup();
	}

	/** Types the keyword and taps 搜索; the keyword of the result screen that opened, or null. */
	static String search(Activity screen, String keyword) {
		((EditText) screen.findViewById(R.id.txtSearch)).setText(keyword);
		click(screen, R.id.btnSearch);
		Intent started = shadowOf(screen).getNextStartedActivity();
		// Null means no result screen opened, as with a blank keyword.
		return started == null ? null : started.getStringExtra(SearchEventActivity.KEY_SEARCH_CONTENT);
	}

	static List<String> history() {
		List<String> keywords = new ArrayList<>();
		// Keeps the order the store returns, with the newest search first.
		for (SearchHistoryModel model : SearchHistoryDao.i().get()) {
			keywords.add(model.getSearchContent());
		}
		return keywords;
	}

	static List<String> tags(Activity screen) {
		ViewGroup container = (ViewGroup) screen.findViewById(R.id.vSearchHistory);
		List<String> tags = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++) {
			tags.add(((TextView) container.getChildAt(i).findViewById(R.id.txtSearchContent)).getText().toString());
		}
		return tags;
	}

	@Test
	public void keywordsAreSearchedAndKeptAsHistoryTags() {
		ActivityController<SearchContentActivity> controller = openSearch();
		SearchContentActivity screen = controller.get();
		assertEquals(View.GONE, screen.findViewById(R.id.vLastSearch).getVisibility());
		assertNull(search(screen, "   "));	// 空关键字不搜索
		assertEquals(asList(), history());

		// Spaces are trimmed before the search is sent and before it is stored.
		assertEquals("亲子", search(screen, " 亲子 "));
		assertEquals("读书", search(screen, "读书"));
		// Searching a known keyword again adds no duplicate to the history.
		assertEquals("亲子", search(screen, "亲子"));
		assertEquals(asList("亲子", "读书"), history());
		EditText box = (EditText) screen.findViewById(R.id.txtSearch);
		box.setText(new String(new char[150]).replace('\0', '海'));
		assertEquals(100, box.getText().length());	// 200 个 GBK 字节

		// Resuming redraws the tags from the store.
		controller.pause().resume();	// 从结果回来
		assertEquals(View.VISIBLE, screen.findViewById(R.id.vLastSearch).getVisibility());
		assertEquals(asList("亲子", "读书"), tags(screen));
		((ViewGroup) screen.findViewById(R.id.vSearchHistory)).getChildAt(1).findViewById(R.id.txtSearchContent).performClick();
		assertEquals("读书", shadowOf(screen).getNextStartedActivity().getStringExtra(SearchEventActivity.KEY_SEARCH_CONTENT));
		assertEquals("读书", box.getText().toString());
		assertEquals(asList("读书", "亲子"), history());

		// 2 kept plus 14 new gives 16, one over the cap; 读书 is older than all the new ones, so it
		// ends up last.
		for (int i = 1; i <= 14; i++) {
			search(screen, "关键字" + i);
		}
		List<String> kept = history();	// 最多 15 个，最早的“亲子”不再保留
		assertEquals(15, kept.size());
		assertEquals("关键字14", kept.get(0));
		assertEquals("读书", kept.get(14));
		controller.pause().resume();
		assertEquals(kept, tags(screen));

		// Clearing empties both the tags and the store and hides the history section.
		click(screen, R.id.txtRemoveSearchHistory);
		assertEquals(asList(), tags(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.vLastSearch).getVisibility());
		assertEquals(asList(), history());
	}

	@Test
	public void resultsAreTheMatchingEventsOfTheCity() {
		SearchContentActivity screen = openSearch().get();
		((EditText) screen.findViewById(R.id.txtSearch)).setText("亲子");
		click(screen, R.id.btnSearch);
		SearchEventActivity results = next(screen);
		PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.lstEvent);
		assertTrue(until(() -> BrowseTest.names(list).containsAll(asList("亲子陶艺体验课", "亲子烘焙"))));
		List<String> found = BrowseTest.names(list);
		assertEquals("亲子", ((EditText) results.findViewById(R.id.txtSearch)).getText().toString());
		// A single page of results has no pull from the end; a pull from the start reloads the
		// same rows.
		assertTrue(until(() -> "没有更多了".equals(BrowseTest.footer(list))));
		assertEquals(Mode.PULL_FROM_START, list.getMode());
		BrowseTest.pull(list, Mode.PULL_FROM_START);
		assertEquals(found, BrowseTest.names(list));

		assertTrue(list.getRefreshableView().getChildAt(1).findViewById(R.id.vEvent).performClick());	// 第一行（第 0 个是下拉标签）
		Activity detail = next(results);
		assertTrue(detail instanceof EventDetailActivity);
		assertTrue(until(() -> shows(detail, found.get(0))));

		// Tapping the box on the result screen closes it so the keyword can be changed.
		assertTrue(results.findViewById(R.id.txtSearch).performClick());	// 回去改关键字
		assertTrue(results.isFinishing());

		((EditText) screen.findViewById(R.id.txtSearch)).setText("冰灯");	// 大连没有
		click(screen, R.id.btnSearch);
		SearchEventActivity none = next(screen);
		PullToRefreshListView empty = (PullToRefreshListView) none.findViewById(R.id.lstEvent);
		assertTrue(until(() -> "没有更多了".equals(BrowseTest.footer(empty))));
		assertTrue(shows(none, "未找到相关活动"));
	}
}
