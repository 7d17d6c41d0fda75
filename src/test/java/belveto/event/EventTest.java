package belveto.event;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.SaveEventDraftRequestDto;
import belveto.event.dao.EventAlarmDao;
import belveto.event.dao.SystemMessageDao;
import belveto.event.library.ui.dialog.DateTimeDialog;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.EventAlarmReceiver;
import belveto.event.ui.EventCommentActivity;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.LoginActivity;
import belveto.start.StartExample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EventTest extends AppTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void send(Activity screen, int input, int button, String text) {
		type(screen, input, text);
		click(screen, button);
	}

	/** The child of a list whose view with that id shows the text. */
	private static View row(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(id);
			if (view != null && view.getText().toString().contains(text)) return list.getChildAt(i);
		}
		return null;
	}

	/** Scrolls the list to the row that shows the text and taps it. */
	private static void tapRow(ListView list, int id, String text) {
		View row = row(list, id, text);
		for (int p = 0; row == null && p < list.getCount(); p += 3) {
			list.setSelection(p);
			StartExample.idleFor(50);
			row = row(list, id, text);
		}
		assertNotNull(text, row);
		assertTrue(row.findViewById(R.id.vEvent).performClick());
	}

	private static ListView homeList(HomeActivity home) {
		return ((PullToRefreshListView) home.findViewById(R.id.lstHomeView)).getRefreshableView();
	}

	/** A tap on the event's Home row; the detail screen it opens, loaded. */
	private static EventDetailActivity open(HomeActivity home, String name) {
		tapRow(homeList(home), R.id.txtEventName, name);
		return loaded(next(home));
	}

	private static EventDetailActivity loaded(EventDetailActivity detail) {
		assertTrue(until(() -> detail.findViewById(R.id.vMain).getVisibility() == View.VISIBLE && !refreshing(detail, R.id.svBody)));
		return detail;
	}

	private static boolean refreshing(Activity screen, int id) {
		return ((PullToRefreshBase<?>) screen.findViewById(id)).isRefreshing();
	}

	/** Personal centre (after 退出登录 in Settings if a user is logged in), then 请登录. */
	private static Activity loginScreen(HomeActivity home) {
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		if (EventApplication.i().IsLogined()) {
			click(personal, R.id.imgSetting);
			Activity setting = next(personal);
			click(setting, R.id.btnLogout);
			assertTrue(until(setting::isFinishing));
			click(home, R.id.imgPersonal);
			personal = next(home);
		}
		click(personal, R.id.txtLogin);
		return next(personal);
	}

	/** Logs in on the login screen; the Home it opens, with its events. */
	private static HomeActivity logIn(Activity login, String mobile, String password) {
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.txtLoginId, mobile);
		send(login, R.id.txtPassword, R.id.btnLogin, password);
		assertTrue(until(() -> mobile.equals(LoginUser.i().getUserId()) && EventApplication.i().IsLogined()));
		HomeActivity home = next(login);
		assertTrue(until(() -> homeList(home).getChildCount() > 3));
		return home;
	}

	/** A new user registers with the SMS code, then logs in. */
	private static HomeActivity register(Activity login, String mobile) {
		click(login, R.id.txtRegister);
		Activity register = next(login);
		register.findViewById(R.id.chxAgree).performClick();
		send(register, R.id.txtMobile, R.id.btnNextStep, mobile);
		Activity setPassword = next(register);
		click(setPassword, R.id.btnGetValidCode);
		assertTrue(until(() -> console("pin " + mobile).contains(": ")));
		String pin = console("pin " + mobile);
		type(setPassword, R.id.txtValidCode, pin.substring(pin.lastIndexOf(' ') + 1));
		send(setPassword, R.id.txtPassword, R.id.btnComplete, "secret1");
		assertTrue(until(setPassword::isFinishing));
		return logIn(login, mobile, "secret1");
	}

	private static HomeActivity newUser(String mobile) {
		return register(loginScreen(home(null)), mobile);
	}

	private static int icon(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The title bar's 更多 menu, then its item. */
	private static void menu(Activity screen, String item) {
		click(screen, R.id.imgMoreTools);
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu);
		for (int i = 0; i < items.getCount(); i++)
			if (item.equals(((MenuPopupWindow.Item) items.getItemAtPosition(i)).getText())) assertTrue(items.performItemClick(null, i, i));
		StartExample.idleFor(100);
	}

	private static void confirm() {
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick());
		StartExample.idleFor(100);
	}

	private static boolean hasMessage(String mobile, String eventId) {
		return SystemMessageDao.i().getOneWhere("user_id = ? and message_type = ? and event_id = ?", mobile, (short) 3, eventId) != null;
	}

	private static int rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void readAnEventItsTagsContentAndLatestCommentsPullDownReloads() {
		HomeActivity home = home(null);
		EventDetailActivity detail = open(home, "大连图书馆读书会");
		assertTrue(shows(detail, "活动详情") && shows(detail, "大连文化馆") && shows(detail, "大连图书馆二楼报告厅"));
		assertTrue(shows(detail, "免费") && shows(detail, "限50人") && !shows(detail, "免预约"));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wvEventDetailContent)).getLastLoadData().data.contains("本期共读《城南旧事》"));
		assertTrue(shows(detail, "0条评论") && shows(detail, "暂无评论"));
		detail.finish();

		EventDetailActivity market = open(home, "星海广场周末市集");
		assertTrue(shows(market, "免预约") && !shows(market, "限"));
		assertTrue(shows(market, "回复 小明:支持扫码支付，欢迎光临") && shows(market, "查看更多评论"));
		((PullToRefreshBase<?>) market.findViewById(R.id.svBody)).setRefreshing();
		assertTrue(refreshing(market, R.id.svBody));
		assertTrue(until(() -> !refreshing(market, R.id.svBody)));
		assertTrue(shows(market, "星海广场周末市集") && shows(market, "条评论"));
	}

	@Test
	public void loggedOutCommentFollowAlarmAndReportOpenTheLoginScreen() {
		EventDetailActivity detail = open(home(null), "滨海路徒步");
		String applies = console("applies");
		for (int id : new int[] { R.id.vComment, R.id.vInterest, R.id.vAlarm, R.id.txtInform }) {
			click(detail, id);
			assertTrue(next(detail) instanceof LoginActivity);
		}
		assertEquals(View.GONE, detail.findViewById(R.id.vSendReplyComment).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog() instanceof DateTimeDialog);
		assertEquals(applies, console("applies"));
	}

	@Test
	public void commentOnTheDetailScreenThePublisherRepliesAndEachGetsAMessage() {
		String mobile = "13905000001";
		HomeActivity home = newUser(mobile);
		String name = LoginUser.i().getUsername();
		EventDetailActivity detail = open(home, "亲子陶艺体验课");
		click(detail, R.id.vComment);
		send(detail, R.id.txtReplyComment, R.id.btnSendReplyComment, "可以带三岁的孩子吗？");
		assertTrue(until(() -> shows(detail, "可以带三岁的孩子吗？") && shows(detail, "1条评论")));

		HomeActivity host = logIn(loginScreen(home), "13800000003", "123456");
		assertTrue(until(() -> hasMessage("13800000003", "1002")));
		EventDetailActivity hostDetail = open(host, "亲子陶艺体验课");
		assertTrue(row((ListView) hostDetail.findViewById(R.id.lstComment), R.id.txtCommentContent, "三岁").findViewById(R.id.imgReplyComment).performClick());
		send(hostDetail, R.id.txtReplyComment, R.id.btnSendReplyComment, "可以，家长陪同");
		assertTrue(until(() -> shows(hostDetail, "回复 " + name + ":可以，家长陪同") && shows(hostDetail, "2条评论")));

		logIn(loginScreen(host), mobile, "secret1");
		assertTrue(until(() -> hasMessage(mobile, "1002")));
	}

	@Test
	public void theCommentScreenTabsCountRefreshLoadMoreAndReply() {
		EventDetailActivity detail = open(newUser("13905000002"), "星海广场周末市集");
		click(detail, R.id.vMoreComments);
		EventCommentActivity comments = next(detail);
		assertTrue(until(() -> shows(comments, "我相关(0)") && !shows(comments, "全部(0)") && shows(comments, "发布者(1)")));
		int total = Integer.parseInt(text(comments, R.id.txtAllComment).replaceAll("\\D", ""));
		List<View> pages = ((EventCommentActivity.MyPagerAdapter) ((android.support.v4.view.ViewPager) comments.findViewById(R.id.vPager)).getAdapter()).mListViews;
		PullToRefreshListView all = (PullToRefreshListView) pages.get(0).findViewById(R.id.lstComment);
		PullToRefreshListView mine = (PullToRefreshListView) pages.get(1).findViewById(R.id.lstComment);

		assertTrue(row(all.getRefreshableView(), R.id.txtCommentContent, "上次去过").findViewById(R.id.imgReplyComment).performClick());
		assertTrue(((EditText) comments.findViewById(R.id.txtReplyComment)).getHint().toString().contains("星海亲子俱..."));
		send(comments, R.id.txtReplyComment, R.id.btnSendReplyComment, "几点人最多？");
		assertTrue(until(() -> shows(comments, "全部(" + (total + 1) + ")") && shows(comments, "我相关(1)")));
		assertTrue(shows(comments, "回复 星海亲子俱乐部:几点人最多？"));
		for (int i = 2; i <= 8; i++) {
			send(comments, R.id.txtReplyComment, R.id.btnSendReplyComment, "第" + i + "条");
			String count = "我相关(" + i + ")";
			assertTrue(until(() -> shows(comments, count)));
		}

		all.setRefreshing();
		assertTrue(until(() -> !all.isRefreshing()));
		assertEquals(10, rows(all));
		assertTrue(all.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END));
		assertTrue(until(() -> !all.isRefreshing()));
		assertEquals(total + 8, rows(all));
		click(comments, R.id.txtMyComment);
		mine.setRefreshing();
		assertTrue(until(() -> !mine.isRefreshing()));
		assertEquals(8, rows(mine));
	}

	@Test
	public void followAndUnfollowShowOnTheScreenAndInMyInterest() {
		HomeActivity home = newUser("13905000003");
		EventDetailActivity detail = open(home, "老虎滩海洋公园夜场");
		click(detail, R.id.vInterest);
		assertTrue(until(() -> "已添加关注".equals(toast())));
		assertEquals(R.drawable.heart_icon_on, icon(detail, R.id.imgInterestButton));
		assertTrue(myInterest(home).contains("老虎滩海洋公园夜场"));

		click(detail, R.id.vInterest);
		assertTrue(until(() -> "已取消关注".equals(toast())));
		assertEquals(R.drawable.heart_icon, icon(detail, R.id.imgInterestButton));
		assertFalse(myInterest(home).contains("老虎滩海洋公园夜场"));
	}

	/** 我的关注 from the personal centre, once its answer came. */
	private static List<String> myInterest(HomeActivity home) {
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, R.id.vMyInterest);
		Activity interest = next(personal);
		assertTrue(until(() -> !refreshing(interest, R.id.lstEvent)));
		return StartExample.texts(interest);
	}

	@Test
	public void anAlarmAnHourBeforeTheStartFiresANotificationThatOpensTheEventThenItIsRemoved() throws Exception {
		String mobile = "13905000004";
		// the receiver keeps the alarm service of the first application that armed one; each test has its own application
		java.lang.reflect.Field service = EventAlarmReceiver.class.getDeclaredField("alarmManager");
		service.setAccessible(true);
		service.set(null, null);
		EventDetailActivity detail = open(newUser(mobile), "老虎滩海洋公园夜场");
		click(detail, R.id.vAlarm);
		DateTimeDialog dialog = (DateTimeDialog) ShadowDialog.getLatestDialog();
		String at = dialog.getDateTime();
		assertTrue(at + " / " + text(detail, R.id.txtPartyTime), at.endsWith(" 17:00") && text(detail, R.id.txtPartyTime).contains("18:00"));
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).performClick());
		assertTrue(until(() -> "已添加闹钟".equals(toast())));
		assertEquals(R.drawable.notification_on, icon(detail, R.id.imgAlarmButton));
		assertEquals(at, EventAlarmDao.i().getAllByUserId(mobile).get(0).getAlarmtime());

		ShadowAlarmManager.ScheduledAlarm armed = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(new java.text.SimpleDateFormat(DateTimeDialog.DATE_TIME_FORMAT).parse(at).getTime(), armed.triggerAtTime);
		armed.operation.send();
		StartExample.idleFor(100);
		Notification n = shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("闹钟提醒", shadowOf(n).getContentTitle());
		assertEquals("老虎滩海洋公园夜场", shadowOf(n).getContentText());
		n.contentIntent.send();
		EventDetailActivity opened = loaded(next(detail));
		assertTrue(shows(opened, "老虎滩海洋公园夜场"));
		assertEquals(R.drawable.notification_on, icon(opened, R.id.imgAlarmButton));

		click(opened, R.id.vAlarm);
		assertTrue(until(() -> "已删除闹钟".equals(toast())));
		((PullToRefreshBase<?>) opened.findViewById(R.id.svBody)).setRefreshing();
		loaded(opened);
		assertEquals(R.drawable.notification_icon, icon(opened, R.id.imgAlarmButton));
	}

	@Test
	public void reportAnEventAnEmptyTextIsNotSent() {
		EventDetailActivity detail = open(newUser("13905000005"), "社区义诊");
		click(detail, R.id.txtInform);
		Activity report = next(detail);
		assertTrue(shows(report, "举报") && shows(report, "举 报"));
		click(report, R.id.btnApply);
		assertEquals("请输入举报内容", toast());
		send(report, R.id.txtApplyContent, R.id.btnApply, "虚假信息，地址不对");
		assertTrue(until(() -> "已受理".equals(toast())));
		assertTrue(report.isFinishing());
		assertTrue(console("applies").contains("举报  event 1007  by 13905000005: 虚假信息，地址不对"));
	}

	@Test
	public void shareOnTheBoardAndTheWeChatCallbackScreenIsDeclared() {
		EventDetailActivity detail = open(home(null), "东港音乐喷泉");
		ShareAction.shared.clear();
		click(detail, R.id.imgShare);
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "微信", "微信朋友圈", "QQ", "QQ空间" }, board.getItems());
		board.clickOnItem(1);
		assertEquals("分享成功", toast());
		ShareAction.Shared s = ShareAction.shared.get(0);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, s.platform);
		assertEquals("东港音乐喷泉", s.title);
		assertTrue(s.url.endsWith("/event/1010.html") && s.image.endsWith("/img/ev1010.png"));

		Intent callback = new Intent().setComponent(new ComponentName(detail, "belveto.event.wxapi.WXEntryActivity"));
		assertTrue(detail.getPackageManager().resolveActivity(callback, 0).activityInfo.exported);
	}

	@Test
	public void thePublisherSeesCountsAndBuyListAsksToTakeItOfflineAndDeletesIt() {
		HomeActivity demo = home("13800000002");
		EventDetailActivity market = open(demo, "星海广场周末市集");
		assertTrue(shows(market, "发布详情") && shows(market, "发布中") && shows(market, "首页推荐位"));

		// a new publisher's event, reviewed and published by the back office
		String mobile = "13905000006", name = "楼顶露天电影";
		HomeActivity home = register(loginScreen(demo), mobile);
		SaveEventDraftRequestDto draft = new SaveEventDraftRequestDto();
		draft.setUserid(mobile);
		draft.setPublisherid(mobile);
		draft.setEventname(name);
		draft.setEventlocation("中山区天台");
		draft.setBegintime("2030/06/01 19:00");
		draft.setEndtime("2030/06/01 22:00");
		draft.setCategory1(4);
		draft.setCity("1");
		draft.setMemberlimit(30);
		draft.setContent("<p>露天放映老电影</p>");
		ApiKit.doActionAsync(12, draft, new BaseActionListener() {
			@Override
			public void doActionComplete(String data) {
			}
		});
		assertTrue(until(() -> console("events 2").contains(name)));
		String events = console("events 2"), id = events.substring(0, events.indexOf("  [2]  " + name)).replaceAll("(?s).*\n", "");
		assertTrue(console("approve " + id).contains("-> 1"));
		((PullToRefreshBase<?>) home.findViewById(R.id.lstHomeView)).setRefreshing();
		assertTrue(until(() -> !refreshing(home, R.id.lstHomeView) && row(homeList(home), R.id.txtEventName, name) != null));

		EventDetailActivity mine = open(home, name);
		assertTrue(shows(mine, "发布详情") && shows(mine, "发布中") && shows(mine, "限30人"));
		assertEquals("0", text(mine, R.id.txtInterestNumber));
		click(mine, R.id.vInterest);
		assertTrue(until(() -> "已添加关注".equals(toast())));
		click(mine, R.id.vComment);
		send(mine, R.id.txtReplyComment, R.id.btnSendReplyComment, "带好驱蚊水");
		assertTrue(until(() -> shows(mine, "1条评论")));
		((PullToRefreshBase<?>) mine.findViewById(R.id.svBody)).setRefreshing();
		loaded(mine);
		assertEquals("1 1 0", text(mine, R.id.txtInterestNumber) + " " + text(mine, R.id.txtCommentNumber) + " " + text(mine, R.id.txtSpreadNumber));

		menu(mine, "下线");
		Activity apply = next(mine);
		assertTrue(shows(apply, "下线申请"));
		send(apply, R.id.txtApplyContent, R.id.btnApply, "场地取消");
		confirm();
		assertTrue(until(() -> "已提交申请".equals(toast())));
		assertTrue(console("events 4").contains(id));
		assertTrue(console("approve " + id).contains("4 -> 5"));

		// now offline: my comments lead to its publisher view, which offers 删除
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, R.id.vMyComment);
		Activity myComments = next(personal);
		ListView list = ((PullToRefreshListView) myComments.findViewById(R.id.lstMyComment)).getRefreshableView();
		assertTrue(until(() -> row(list, R.id.txtEventName, name) != null));
		tapRow(list, R.id.txtEventName, name);
		EventDetailActivity offline = loaded(next(myComments));
		menu(offline, "删除");
		confirm();
		assertTrue(offline.isFinishing());
		assertTrue(until(() -> "活动已删除".equals(toast())));
		assertTrue(console("events 9").contains(id));
	}
}
