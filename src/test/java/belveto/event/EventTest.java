/*
 * Takes users through an event's detail screen against the server: reading, comments and replies,
 * following, alarms and their notifications, reports, sharing, and a publisher's own view with
 * offline and delete. The helpers build on one another. home() reaches Home, loginScreen() logs
 * out through Settings when needed, register() signs up a new mobile with the pin read from the
 * server console, and logIn() returns the Home that follows. open() pages Home's list until the
 * event is listed and taps it, and loaded() waits until the detail has loaded. alarm() and rings()
 * set a system alarm and fire it through Robolectric's shadow. console() reads server state and
 * also acts as the back office, with approve, reject and offline.
 */
package belveto.event;

import android.app.*;
import android.content.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.handmark.pulltorefresh.library.*;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.*;

import belveto.event.api.*;
import belveto.event.dao.*;
import belveto.event.library.ui.dialog.DateTimeDialog;
import belveto.event.sharedpref.LoginUser;
import belveto.event.dto.EventDto;
import belveto.event.ui.*;
import belveto.start.StartExample;

import static belveto.event.PublishTest.menu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EventTest extends AppTest {

	private static void type(Activity screen, int id, String text) { ((EditText) screen.findViewById(id)).setText(text); }

	private static void send(Activity screen, int input, int button, String text) { type(screen, input, text); click(screen, button); }

	private static String text(Activity screen, int id) { return ((TextView) screen.findViewById(id)).getText().toString(); }

	/**
	 * getCreatedFromResId gives the drawable's resource id, so icons are compared by their
	 * R.drawable ids.
	 */
	private static int icon(Activity screen, int id) { return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId(); }

	private static boolean refreshing(Activity screen, int id) { return ((PullToRefreshBase<?>) screen.findViewById(id)).isRefreshing(); }

	private static void refresh(Activity screen, int id) { ((PullToRefreshBase<?>) screen.findViewById(id)).setRefreshing(); }

	private static ListView homeList(HomeActivity home) { return ((PullToRefreshListView) home.findViewById(R.id.lstHomeView)).getRefreshableView(); }

	/**
	 * The wrapped adapter's count leaves out the header and footer rows, so it equals the number
	 * of comments loaded.
	 */
	private static int rows(PullToRefreshListView list) { return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount(); }

	private static boolean hasMessage(String mobile, String eventId) {
		// Looks in the local message store for a message of type 3 to that user about that event;
		// the mobile serves as the user id.
		return SystemMessageDao.i().getOneWhere("user_id = ? and message_type = ? and event_id = ?", mobile, (short) 3, eventId) != null;
	}

	/**
	 * Only the child views now laid out are scanned, not every adapter position, so a row off
	 * screen gives null.
	 */
	private static View row(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(id);
			if (view != null && view.getText().toString().contains(text)) return list.getChildAt(i);
		}
		return null;
	}

	/**
	 * Unlike row(), this goes by adapter position, so it also finds events that are not on screen.
	 */
	private static boolean listed(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof EventDto && name.equals(((EventDto) list.getItemAtPosition(i)).getEventname())) return true;
		}
		return false;
	}

	/** Scrolls the list to the row that shows the text, and taps it. */
	private static void tapRow(ListView list, int id, String text) {
		View row = row(list, id, text);
		// Steps the selection three rows at a time and idles so the list lays out the new rows;
		// the loop stops once the row is on screen or the list's end is passed.
		for (int p = 0; row == null && p < list.getCount(); p += 3) {
			list.setSelection(p);
			StartExample.idleFor(50);
			row = row(list, id, text);
		}
		assertTrue(text, row.findViewById(R.id.vEvent).performClick());
	}

	static EventDetailActivity open(HomeActivity home, String name) {
		// events that other tests publish come first: pull up for more until the event is listed
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lstHomeView);
		// The loop ends when the event is listed or when the list refuses a further load because
		// no page is left.
		while (!listed(homeList(home), name) && list.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END)) {
			assertTrue(until(() -> !list.isRefreshing()));
		}
		tapRow(homeList(home), R.id.txtEventName, name);
		return loaded(next(home));
	}

	private static EventDetailActivity loaded(EventDetailActivity detail) {
		// A visible main view and a scroll view that is no longer refreshing together mean the
		// detail data has been applied.
		assertTrue(until(() -> detail.findViewById(R.id.vMain).getVisibility() == View.VISIBLE && !refreshing(detail, R.id.svBody)));
		return detail;
	}

	/** The login screen from the personal centre, after 退出登录 in Settings if a user is logged in. */
	private static Activity loginScreen(HomeActivity home) {
		if (EventApplication.i().IsLogined()) {
			click(personal(home, R.id.imgSetting), R.id.btnLogout);
			assertTrue(until(() -> !EventApplication.i().IsLogined()));
		}
		return personal(home, R.id.txtLogin);
	}

	private static HomeActivity logIn(Activity login, String mobile, String password) {
		type(login, R.id.txtLoginId, mobile);
		send(login, R.id.txtPassword, R.id.btnLogin, password);
		// Waits until the stored user id is the mobile and the app counts as logged in; the login
		// screen then starts Home.
		assertTrue(until(() -> mobile.equals(LoginUser.i().getUserId()) && EventApplication.i().IsLogined()));
		HomeActivity home = next(login);
		// More than three rows in Home's list means its events have arrived after the login.
		assertTrue(until(() -> homeList(home).getChildCount() > 3));
		return home;
	}

	private static HomeActivity register(Activity login, String mobile) {
		click(login, R.id.txtRegister);
		Activity register = next(login);
		// The agreement box is ticked before the mobile is sent.
		register.findViewById(R.id.chxAgree).performClick();
		send(register, R.id.txtMobile, R.id.btnNextStep, mobile);
		Activity password = next(register);
		click(password, R.id.btnGetValidCode);
		// The console's pin line holds ": " only once a code has been sent. replaceAll cuts
		// everything up to the last space, which leaves just the code.
		assertTrue(until(() -> console("pin " + mobile).contains(": ")));
		type(password, R.id.txtValidCode, console("pin " + mobile).replaceAll(".* ", ""));
		send(password, R.id.txtPassword, R.id.btnComplete, "secret1");
		// The password screen finishes once registration succeeds; the new user then logs in with
		// the same password.
		assertTrue(until(password::isFinishing));
		return logIn(login, mobile, "secret1");
	}

	static HomeActivity newUser(String mobile) { return register(loginScreen(home(null)), mobile); }

	private static void confirm() {
		// Confirms on the most recent dialog, which must hold the btn_dialog_confirm button.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick());
		StartExample.idleFor(100);
	}

	/**
	 * Compares the whole text of the latest toast, so an earlier toast with other text keeps it
	 * waiting.
	 */
	private static void toasted(String text) { assertTrue(text, until(() -> text.equals(toast()))); }

	private static Activity personal(HomeActivity home, int entry) {
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, entry);
		return next(personal);
	}

	@Test
	public void readAnEventAndPullDown() {
		EventDetailActivity detail = open(home(null), "星海广场周末市集");
		assertTrue(shows(detail, "活动详情") && shows(detail, "大连文化馆") && shows(detail, "星海广场") && shows(detail, "条评论"));
		assertTrue(shows(detail, "免费") && shows(detail, "免预约") && !shows(detail, "限"));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wvEventDetailContent)).getLastLoadDataWithBaseURL().data.contains("上百个摊位"));
		assertTrue(until(() -> ((ListView) detail.findViewById(R.id.lstComment)).getCount() == 3 && shows(detail, "查看更多评论")));
		refresh(detail, R.id.svBody);
		assertTrue(refreshing(detail, R.id.svBody));
		assertTrue(until(() -> !refreshing(detail, R.id.svBody) && shows(detail, "星海广场周末市集")));
	}

	@Test
	public void loggedOutCommentFollowAlarmReportOpenLogin() {
		EventDetailActivity detail = open(home(null), "滨海路徒步");
		// The reports the server holds before and after must match, so a logged-out tap on 举报
		// sends nothing.
		String applies = console("applies");
		for (int id : new int[] { R.id.vComment, R.id.vInterest, R.id.vAlarm, R.id.txtInform }) {
			click(detail, id);
			assertTrue(next(detail) instanceof LoginActivity);
		}
		assertEquals(View.GONE, detail.findViewById(R.id.vSendReplyComment).getVisibility());
		assertEquals(applies, console("applies"));
	}

	@Test
	public void commentOnTheDetailScreenAndTheReplyEachGetAMessage() {
		String mobile = "13905000001";
		HomeActivity home = newUser(mobile);
		// The new user's name is kept because the host's reply shows as 回复 followed by that name.
		String name = LoginUser.i().getUsername();
		EventDetailActivity detail = open(home, "亲子陶艺体验课");
		click(detail, R.id.vComment);
		send(detail, R.id.txtReplyComment, R.id.btnSendReplyComment, "可以带三岁的孩子吗？");
		assertTrue(until(() -> shows(detail, "可以带三岁的孩子吗？")));

		// A demo host logs in; the user's comment is expected to leave a message for the host
		// about the event.
		HomeActivity host = logIn(loginScreen(home), "13800000003", "123456");
		assertTrue(until(() -> hasMessage("13800000003", "1002")));
		EventDetailActivity hosts = open(host, "亲子陶艺体验课");
		assertTrue(until(() -> row((ListView) hosts.findViewById(R.id.lstComment), R.id.txtCommentContent, "三岁") != null));
		assertTrue(row((ListView) hosts.findViewById(R.id.lstComment), R.id.txtCommentContent, "三岁").findViewById(R.id.imgReplyComment).performClick());
		send(hosts, R.id.txtReplyComment, R.id.btnSendReplyComment, "可以，家长陪同");
		assertTrue(until(() -> shows(hosts, "回复 " + name + ":可以，家长陪同")));

		logIn(loginScreen(host), mobile, "secret1");
		assertTrue(until(() -> hasMessage(mobile, "1002")));
	}

	@Test
	public void commentScreenTabsCountRefreshMoreAndReply() {
		EventDetailActivity detail = open(newUser("13905000002"), "星海广场周末市集");
		click(detail, R.id.vMoreComments);
		EventCommentActivity screen = next(detail);
		assertTrue(until(() -> shows(screen, "我相关(0)") && !shows(screen, "全部(0)")));
		// Stripping every non-digit from the tab text gives the total, so "全部(12)" yields 12.
		int total = Integer.parseInt(text(screen, R.id.txtAllComment).replaceAll("\\D", ""));
		// The pager's pages come from mListViews: page 0 lists all comments, page 1 only the
		// user's own.
		List<View> pages = ((EventCommentActivity.MyPagerAdapter) ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vPager)).getAdapter()).mListViews;
		PullToRefreshListView all = (PullToRefreshListView) pages.get(0).findViewById(R.id.lstComment), mine = (PullToRefreshListView) pages.get(1).findViewById(R.id.lstComment);

		assertTrue(row(all.getRefreshableView(), R.id.txtCommentContent, "上次去过").findViewById(R.id.imgReplyComment).performClick());
		send(screen, R.id.txtReplyComment, R.id.btnSendReplyComment, "几点人最多？");
		// One reply adds one to the all-comments tab and sets the user's tab to 1.
		assertTrue(until(() -> shows(screen, "全部(" + (total + 1) + ")") && shows(screen, "我相关(1)")));
		assertTrue(shows(screen, "回复 星海亲子俱乐部:几点人最多？"));
		// Six more replies bring the user's tab from 2 to 7, each count awaited before the next
		// send.
		for (int i = 2; i <= 7; i++) {
			send(screen, R.id.txtReplyComment, R.id.btnSendReplyComment, "第" + i + "条");
			String count = "我相关(" + i + ")";
			assertTrue(until(() -> shows(screen, count)));
		}
		all.setRefreshing();
		// A refresh gives back the first page of 10; the one pull that follows must load every
		// remaining comment, so both pages together hold total+7 rows.
		assertTrue(until(() -> !all.isRefreshing() && rows(all) == 10));
		assertTrue(all.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END));
		assertTrue(until(() -> !all.isRefreshing() && rows(all) == total + 7));
		click(screen, R.id.txtMyComment);
		mine.setRefreshing();
		// The user's tab lists only the seven replies just sent.
		assertTrue(until(() -> !mine.isRefreshing() && rows(mine) == 7));
	}

	@Test
	public void aCommentSentBetweenTwoPullUpsSkipsNoOlderOne() throws Exception {
		EventDetailActivity detail = open(newUser("13909100002"), "大连图书馆读书会");
		// Twenty-one comments, each waited for through the count on the detail screen, make more
		// than two pages.
		for (int i = 1; i <= 21; i++) {
			click(detail, R.id.vComment);
			send(detail, R.id.txtReplyComment, R.id.btnSendReplyComment, "第" + i + "条");
			String count = i + "条评论";
			assertTrue(until(() -> shows(detail, count)));
		}
		click(detail, R.id.vMoreComments);
		EventCommentActivity screen = next(detail);
		PullToRefreshListView all = (PullToRefreshListView) ((EventCommentActivity.MyPagerAdapter) ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vPager)).getAdapter()).mListViews.get(0).findViewById(R.id.lstComment);
		assertTrue(until(() -> !all.isRefreshing() && rows(all) == 10));
		Thread.sleep(1100);	// the server keeps the first page's time by the second: the next comment is newer
		send(screen, R.id.txtReplyComment, R.id.btnSendReplyComment, "第22条");
		// The new comment joins the top of the list, 10 rows become 11.
		assertTrue(until(() -> rows(all) == 11));
		// With 22 comments and 11 shown, the first pull brings the next 10 older ones to 21 and
		// the second brings the last one to 22; a skipped comment would leave a count short.
		for (int rows : new int[] { 21, 22 }) {
			assertTrue(all.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END));
			assertTrue(until(() -> !all.isRefreshing() && rows(all) == rows));
		}
	}

	@Test
	public void followAndUnfollow() {
		HomeActivity home = newUser("13905000003");
		EventDetailActivity detail = open(home, "老虎滩海洋公园夜场");
		click(detail, R.id.vInterest);
		toasted("已添加关注");
		assertEquals(R.drawable.heart_icon_on, icon(detail, R.id.imgInterestButton));
		// The 我的关注 list, opened from the personal centre, must show the event after following and
		// lose it after unfollowing.
		assertTrue(myInterest(home).contains("老虎滩海洋公园夜场"));
		click(detail, R.id.vInterest);
		toasted("已取消关注");
		assertEquals(R.drawable.heart_icon, icon(detail, R.id.imgInterestButton));
		assertFalse(myInterest(home).contains("老虎滩海洋公园夜场"));
	}

	private static List<String> myInterest(HomeActivity home) {
		Activity interest = personal(home, R.id.vMyInterest);
		// Waits for the interest list to finish loading before its visible texts are read.
		assertTrue(until(() -> !refreshing(interest, R.id.lstEvent)));
		return StartExample.texts(interest);
	}

	@Test
	public void alarmAnHourBeforeFiresANotificationThenIsRemoved() throws Exception {
		String mobile = "13905000004";
		EventDetailActivity detail = open(newUser(mobile), "老虎滩海洋公园夜场");
		String at = alarm(detail);
		// The dialog offers a time one hour before the 18:00 start, so 17:00.
		assertTrue(at, at.endsWith(" 17:00") && text(detail, R.id.txtPartyTime).contains("18:00"));
		assertEquals(R.drawable.notification_on, icon(detail, R.id.imgAlarmButton));
		// The alarm is also stored locally under the user, with the same time string.
		assertEquals(at, EventAlarmDao.i().getAllByUserId(mobile).get(0).getAlarmtime());

		Notification n = rings(detail, at);
		assertEquals("闹钟提醒 老虎滩海洋公园夜场", shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
		// Sending the notification's content intent opens the event's detail again, with the alarm
		// still shown as on.
		n.contentIntent.send();
		EventDetailActivity opened = loaded(next(detail));
		assertEquals(R.drawable.notification_on, icon(opened, R.id.imgAlarmButton));

		click(opened, R.id.vAlarm);
		toasted("已删除闹钟");
		assertTrue(EventAlarmDao.i().getAllByUserId(mobile).isEmpty());
		// Deleting the alarm empties both the local store and the system alarms.
		assertTrue(shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		refresh(opened, R.id.svBody);
		loaded(opened);
		// After a reload the alarm icon is back to its off state.
		assertEquals(R.drawable.notification_icon, icon(opened, R.id.imgAlarmButton));
	}

	@Test
	public void twoAlarmsRingOneAfterAnotherAndEachNotificationOpensItsEvent() throws Exception {
		HomeActivity home = newUser("13909100001");
		EventDetailActivity night = open(home, "老虎滩海洋公园夜场");
		Notification first = rings(night, alarm(night));
		EventDetailActivity fountain = open(home, "东港音乐喷泉");	// its alarm comes sooner, so it is the one armed next
		rings(fountain, alarm(fountain));
		// Both fired alarms leave their notifications posted.
		assertEquals(2, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
		first.contentIntent.send();
		// The older notification still opens its own event, not the one fired last.
		assertTrue(shows(loaded(next(fountain)), "老虎滩海洋公园夜场"));
	}

	/** Sets an alarm with the time the detail's dialog offers, and returns that time. */
	static String alarm(EventDetailActivity detail) {
		click(detail, R.id.vAlarm);
		DateTimeDialog dialog = (DateTimeDialog) ShadowDialog.getLatestDialog();
		String at = dialog.getDateTime();
		ArrayList<View> ok = new ArrayList<>();
		// Finds the confirm button by its visible text 确定 in the dialog's view tree.
		dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ShadowToast.reset();	// so that an earlier alarm's toast is not taken for this one's
		assertTrue(ok.get(0).performClick());
		toasted("已添加闹钟");
		return at;
	}

	/** The one system alarm armed, checked to be at the given time, fired; returns the notification it posts. */
	static Notification rings(Context app, String at) throws Exception {
		List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// Only one system alarm is armed at a time.
		assertEquals(1, armed.size());
		// The dialog's string is parsed with the dialog's own format in the default time zone, and
		// must equal the alarm's trigger time in milliseconds.
		assertEquals(new java.text.SimpleDateFormat(DateTimeDialog.DATE_TIME_FORMAT).parse(at).getTime(), armed.get(0).triggerAtTime);
		// Firing the alarm's PendingIntent delivers it at once; the notification it posts is the
		// last one in the list.
		armed.get(0).operation.send();
		StartExample.idleFor(100);
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return posted.get(posted.size() - 1);
	}

	@Test
	public void reportAnEvent() {
		EventDetailActivity detail = open(newUser("13905000005"), "少儿编程公开课");
		click(detail, R.id.txtInform);
		Activity report = next(detail);
		click(report, R.id.btnApply);
		// Sending an empty report only shows this toast and leaves the screen open.
		assertEquals("请输入举报内容", toast());
		send(report, R.id.txtApplyContent, R.id.btnApply, "虚假信息，地址不对");
		toasted("已受理");
		assertTrue(report.isFinishing());
		// The server's list of applies names the report's kind, the event id, the mobile and the
		// text.
		assertTrue(console("applies").contains("举报  event 1006  by 13905000005: 虚假信息，地址不对"));
	}

	@Test
	public void shareOnTheBoard() {
		EventDetailActivity detail = open(home(null), "东港音乐喷泉");
		// ShareAction.shared is a static record of shares, cleared so that get(0) is this test's
		// share.
		ShareAction.shared.clear();
		click(detail, R.id.imgShare);
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "微信", "微信朋友圈", "QQ", "QQ空间" }, board.getItems());
		// Item 1 of the board is 微信朋友圈, which the recorded share must carry as WEIXIN_CIRCLE.
		board.clickOnItem(1);
		assertEquals("分享成功", toast());
		ShareAction.Shared s = ShareAction.shared.get(0);
		assertTrue(s.platform == SHARE_MEDIA.WEIXIN_CIRCLE && s.title.equals("东港音乐喷泉") && s.url.endsWith("/event/1010.html") && s.image.endsWith("/img/ev1010.png"));
		Intent callback = new Intent().setComponent(new ComponentName(detail, "belveto.event.wxapi.WXEntryActivity"));
		// The WXEntryActivity callback screen must be declared exported, so another app can start
		// it.
		assertTrue(detail.getPackageManager().resolveActivity(callback, 0).activityInfo.exported);
	}

	/** The logged-in user's new event, published after the back office's review and shown on Home; its id. */
	private static String publish(HomeActivity home, String mobile, String name) {
		PublishTest.submit(mobile, name);
		assertTrue(until(() -> console("events 2").contains(name)));
		// The regex keeps the digits before "  [2]  " and the name on the console's list of events
		// in state 2; for the line "1042  [2]  天台读诗会" it gives 1042.
		String id = console("events 2").replaceAll("(?s).*\\b(\\d+)  \\[2]  " + name + ".*", "$1");
		// The console's answer must show the event moved to state 1.
		assertTrue(console("approve " + id).contains("-> 1"));
		refresh(home, R.id.lstHomeView);
		// Home is refreshed and then awaited until a visible row shows the new event.
		assertTrue(until(() -> !refreshing(home, R.id.lstHomeView) && row(homeList(home), R.id.txtEventName, name) != null));
		return id;
	}

	@Test
	public void anEventTakenOfflineSaysSoAndCloses() {
		HomeActivity home = newUser("13905000007");
		String id = publish(home, "13905000007", "天台读诗会");
		loginScreen(home);	// logged out: a visitor's detail screen
		EventDetailActivity detail = open(home, "天台读诗会");
		// Takes the event offline at the server while the visitor's detail screen is open; the
		// next refresh must report it and close.
		console("offline " + id);
		refresh(detail, R.id.svBody);
		toasted("活动已下线");
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aDeleteTheServerRefusesKeepsThePublisherViewOpenAndSaysWhy() {
		HomeActivity home = home("13800000003");
		PublishTest.submit("13800000003", "雨天茶会");
		assertTrue(until(() -> console("events 2").contains("雨天茶会")));
		// The event is rejected at the server, and the publisher then reaches it through 我的发布.
		console("reject " + PublishTest.id("雨天茶会", 2));
		MyPublishActivity mine = PublishTest.myPublish(home);
		PublishTest.tap(mine, "雨天茶会");
		EventDetailActivity view = loaded(next(mine));
		PublishTest.tap(mine, "雨天茶会");	// a second view of it deletes it first
		EventDetailActivity other = loaded(next(mine));
		menu(other, "删除");
		confirm();
		toasted("活动已删除");
		// Deleting from the first view after the second view has deleted the event gets the
		// server's refusal; the screen stays open and shows why.
		menu(view, "删除");
		confirm();
		toasted("活动不存在");
		assertFalse(view.isFinishing());
	}

	@Test
	public void publisherViewCountsBuyListOfflineAndDelete() {
		HomeActivity demo = home("13800000002");
		EventDetailActivity market = open(demo, "星海广场周末市集");
		// The demo user published this event, so its detail shows the publisher view with status
		// and placement.
		assertTrue(shows(market, "发布详情") && shows(market, "发布中") && shows(market, "首页推荐位"));

		// a new publisher's event, published after the back office's review
		String mobile = "13905000006", name = "楼顶露天电影";
		HomeActivity home = register(loginScreen(demo), mobile);
		String id = publish(home, mobile, name);

		EventDetailActivity mine = open(home, name);
		assertTrue(shows(mine, "发布详情") && shows(mine, "发布中") && shows(mine, "限30人"));
		click(mine, R.id.vInterest);
		toasted("已添加关注");
		click(mine, R.id.vComment);
		send(mine, R.id.txtReplyComment, R.id.btnSendReplyComment, "带好驱蚊水");
		assertTrue(until(() -> shows(mine, "1条评论")));
		refresh(mine, R.id.svBody);
		loaded(mine);
		// Interest, comment and spread counts read "1 1 0" after one follow and one comment.
		assertEquals("1 1 0", text(mine, R.id.txtInterestNumber) + " " + text(mine, R.id.txtCommentNumber) + " " + text(mine, R.id.txtSpreadNumber));

		menu(mine, "下线");
		Activity apply = next(mine);
		assertTrue(shows(apply, "下线申请"));
		send(apply, R.id.txtApplyContent, R.id.btnApply, "场地取消");
		confirm();
		toasted("已提交申请");
		// After the offline apply the event is in state 4, and approving it moves it from 4 to 5.
		assertTrue(console("events 4").contains(id));
		assertTrue(console("approve " + id).contains("4 -> 5"));

		// offline now: my comments lead to its publisher view, which offers 删除
		Activity comments = personal(home, R.id.vMyComment);
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.lstMyComment)).getRefreshableView();
		assertTrue(until(() -> row(list, R.id.txtEventName, name) != null));
		tapRow(list, R.id.txtEventName, name);
		EventDetailActivity offline = loaded(next(comments));
		menu(offline, "删除");
		confirm();
		toasted("活动已删除");
		assertTrue(offline.isFinishing());
		// After the delete, the server lists the event in state 9.
		assertTrue(console("events 9").contains(id));
	}
}
