/*
 * Drives the app's message handling end to end. Each test registers users over raw sockets to the
 * local server (Device, register) and has the server push recommendations, notices, replies, event
 * changes and offline notices, some through its console. It then starts the app and checks the
 * rows stored for each message type, the unread counts, how many notification sounds played, and
 * the 我的消息 screens. Device frames each request itself and reads replies until it finds the one
 * carrying its latest sequence number. start and loginToMyMessages hang up the user's socket
 * first, so the server holds that user's messages until the app logs in.
 */
package belveto.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import BelveTo.Common.BelveToUtil;
import belveto.event.dao.SystemMessageDao;
import belveto.event.api.responsedto.GetMessageListResponseDto;
import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;
import belveto.event.sharedpref.Setting;
import belveto.start.StartExample;

import static org.junit.Assert.*;

public class MessagesTest extends AppTest {
	/**
	 * The password every registered user gets; it is sent encrypted with BelveToUtil.encrypt to
	 * register and log in, and typed in plain on the login screen.
	 */
	static final String PW = "msg123";
	/**
	 * Static, so it keeps counting across every test in the run and each register call gets a
	 * mobile number no earlier call used.
	 */
	static int users;
	/**
	 * Filled by the create listener set in notificationSound, one shadow for each MediaPlayer
	 * created during this test.
	 */
	final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** The device has a notification sound; each player the app makes for it is kept. */
	@Before
	public void notificationSound() {
		// Registers a 300 ms clip for the default notification sound URI, so a player pointed at
		// it can prepare and play under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Gives the ring stream a nonzero volume of 5 before any message arrives.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
	}

	/**
	 * Counts the players that have started, whether still playing or finished; a player created
	 * but never started is not counted, so tests compare this before and after pushes to count the
	 * sounds actually played.
	 */
	long sounds() {
		return players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED || p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED).count();
	}

	/** Another device on the server's TCP port, in the client library's frame (stubs/server BelveToServer). */
	static class Device {
		/**
		 * One socket per Device, opened to the server's TCP port on the local host in the
		 * constructor and closed by away.
		 */
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		final String mobile;
		/**
		 * Login token from register's type-1 login; start stores it in LoginUser so the app logs
		 * in as this user.
		 */
		String token;
		/**
		 * Last sequence number written; send increments it before each frame, so the first frame
		 * carries 1, and call accepts only a reply carrying the current value.
		 */
		int seq;

		Device(String mobile) throws IOException {
			this.mobile = mobile;
			socket = new Socket("127.0.0.1", 9191);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		/**
		 * Writes one frame: an int length, a kind byte, the sequence int, the code int, then the
		 * UTF-8 JSON body. kv holds alternating keys and values; keys must be Strings, and an odd
		 * count throws on the missing value.
		 */
		void send(int kind, int code, Object... kv) throws IOException {
			JsonObject q = new JsonObject();
			for (int i = 0; i < kv.length; i += 2) q.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
			byte[] b = q.toString().getBytes(StandardCharsets.UTF_8);
			// The length counts the 9 header bytes after it (1 kind + 4 seq + 4 code) plus the
			// body; for a body of {} it is 9 + 2 = 11.
			out.writeInt(9 + b.length);
			out.writeByte(kind);
			out.writeInt(++seq);
			out.writeInt(code);
			out.write(b);
			out.flush();
		}

		/** kind 1 login, 3 action, 4 action without login; the reply's JSON (pushes are skipped). */
		JsonObject call(int kind, int code, Object... kv) throws IOException {
			send(kind, code, kv);
			for (;;) {
				// Reply frames use the same layout, so the body is the length minus those 9 bytes.
				byte[] d = new byte[in.readInt() - 9];
				int k = in.readUnsignedByte(), s = in.readInt();
				// The reply's code field is read and dropped.
				in.readInt();
				in.readFully(d);
				String t = new String(d, StandardCharsets.UTF_8);
				// Only kind 0x81 with the current sequence number is the answer. Anything else is
				// read and discarded, including pushes and the reply to an earlier frame such as
				// away's logout. The JSON starts after the first NUL; with none, indexOf gives -1
				// and the whole text is parsed.
				if (k == 0x81 && s == seq) return JsonParser.parseString(t.substring(t.indexOf('\0') + 1)).getAsJsonObject();
			}
		}

		/** Logs out (what follows for this user waits on the server) and hangs up. */
		void away() throws IOException {
			// The kind-2 frame is not waited on; the call that follows blocks until the server
			// answers a later frame, before the socket closes.
			send(2, 0);
			call(4, 99, "type", 1);
			socket.close();
		}

		void comment(String eventid, String to, String text) throws IOException {
			// Code 21 carries the comment and must return result 0. The tests pass a null touserid
			// for a user's own question, and the other user's mobile for a reply to them.
			assertEquals(0, call(3, 21, "eventid", eventid, "fromuserid", mobile, "touserid", to, "content", text, "city", 1).get("result").getAsInt());
		}

		/** Publishes (or, given its id, changes) an event; the server's console approves it. */
		String publish(String eventid, String name) throws IOException {
			// A null eventid publishes a new event. The +3 times put it three days ahead, just as
			// -3 puts one in the past in PersonalTest.
			JsonObject r = call(3, 12, "userid", mobile, "eventid", eventid, "eventname", name, "eventlocation", "星海广场", "begintime", "+3 10:00",
					"endtime", "+3 12:00", "category1", 1, "city", "1", "content", "<p>" + name + "</p>");
			// The event id comes from the server's reply; it is used to approve the event through
			// the console and is also returned, so a changed event keeps its id.
			console("approve " + r.get("eventid").getAsString());
			return r.get("eventid").getAsString();
		}
	}

	/** A new user, registered with the SMS code and logged in on a device of its own. */
	static Device register() throws IOException {
		// Mobiles are 13908 followed by the counter padded to six digits: the first user is
		// 13908000001.
		Device d = new Device(String.format("13908%06d", ++users));
		// Opens the session with a type-0 login before the actions.
		d.call(1, 0, "type", 0);
		// With flag 1, action 29 makes the server issue a pin for this mobile, which the test
		// reads back from the console.
		d.call(3, 29, "userid", d.mobile, "flag", 1);
		// The greedy pattern removes everything through the last ": " of the console's answer,
		// leaving the pin.
		String pin = console("pin " + d.mobile).replaceAll("(?s).*: ", "").trim();
		// Action 27 sets the password with that pin and must return result 0.
		assertEquals(0, d.call(3, 27, "userid", d.mobile, "pin", pin, "password", BelveToUtil.encrypt(PW)).get("result").getAsInt());
		// The type-1 login with mobile and encrypted password returns userinfo.token, which start
		// later stores.
		d.token = d.call(1, 0, "type", 1, "userid", d.mobile, "password", BelveToUtil.encrypt(PW)).getAsJsonObject("userinfo").get("token").getAsString();
		return d;
	}

	/** The app started by a user who logged in before (its token stored), to Home. */
	static Activity start(Device user) throws IOException {
		// Hanging up first makes the server hold this user's messages, so whatever comes before
		// the app logs in must be fetched by the app itself.
		if (!user.socket.isClosed()) user.away();
		LoginUser.i().setToken(user.token);
		Activity home = launchHome();
		// Being logged in is not enough: at least one notice (type 2) row must be stored, so the
		// first fetch has finished before the test goes on.
		assertTrue(until(() -> EventApplication.i().IsLogined() && !rows(2).isEmpty()));
		return home;
	}

	/** Home as a guest, then 我的 → 我的消息 → the login screen; logged in there, the app opens 我的消息. */
	static Activity loginToMyMessages(Device user) throws IOException {
		if (!user.socket.isClosed()) user.away();
		// home(null) starts the app with no stored user, as a guest.
		Activity home = home(null);
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, R.id.vMyMessage);
		// 我的消息 needs a login, so the guest lands on the login screen.
		Activity login = next(personal);
		((EditText) login.findViewById(R.id.txtLoginId)).setText(user.mobile);
		((EditText) login.findViewById(R.id.txtPassword)).setText(PW);
		click(login, R.id.btnLogin);
		assertTrue(until(() -> EventApplication.i().IsLogined() && !rows(2).isEmpty()));
		// After logging in, the app moves on to 我的消息, which is the activity returned.
		return next(login);
	}

	/**
	 * Stored messages of one type; the tests use 1 for recommendations, 2 for notices, 3 for
	 * replies, 4 for changed events and 5 for offline events.
	 */
	static List<SystemMessage> rows(int type) {
		return SystemMessageDao.i().getByMessageType(type);
	}

	static List<String> titles(int type) {
		return rows(type).stream().map(SystemMessage::getTitle).collect(Collectors.toList());
	}

	/**
	 * The unread total the DAO keeps for the logged-in user, which is the figure 我的 shows.
	 */
	static int unread() {
		return SystemMessageDao.i().getUnreadCount(LoginUser.i().getUserId());
	}

	@Test
	public void pushedMessagesOfEachTypeAreStoredSoundedAndCounted() throws Exception {
		// b publishes; a follows the event (action 16) and comments, so a receives b's replies and
		// the event's change and offline notices.
		Device a = register(), b = register();
		String id = b.publish(null, "海边音乐会");
		a.call(3, 16, "userid", a.mobile, "eventid", id, "city", 1);
		a.comment(id, null, "几点开始？");
		Activity home = start(a);
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		// Read only once 我的 is open, so the label checked at the end equals this baseline plus the
		// six pushes.
		int before = unread();
		long sounds = sounds();
		// Six pushes follow: a recommendation, a notice, two replies, the event's change and its
		// offline notice.
		console("recommend " + id + " 周末好去处 | 一起来");
		console("notice 停水通知 | 明天停水");
		b.comment(id, a.mobile, "十点开始");
		b.comment(id, a.mobile, "记得带水");
		b.publish(id, "海边音乐会（改期）");
		console("offline " + id);
		// Waits on the count and on the type-5 row, the last push, so all six have arrived.
		assertTrue(until(() -> unread() == before + 6 && rows(5).size() == 1));
		assertTrue(titles(1).contains("周末好去处"));
		assertTrue(titles(2).contains("停水通知"));
		// Both replies share one row, whose unread count is 2 and whose content is the latest
		// reply.
		assertEquals(1, rows(3).size());
		assertEquals(2, rows(3).get(0).getUnreadCount());
		assertTrue(rows(3).get(0).getContent().endsWith("记得带水"));
		assertEquals("海边音乐会（改期）", rows(4).get(0).getTitle());
		// Each of the six pushes plays the notification sound once.
		assertEquals(sounds + 6, sounds());
		assertEquals(String.valueOf(before + 6), ((TextView) personal.findViewById(R.id.txtMyMessageCount)).getText().toString());
	}

	@Test
	public void messagesMadeWhileAwayAreFetchedAtStart() throws Exception {
		Device a = register(), b = register();
		String id = b.publish(null, "读书会");
		a.comment(id, null, "可以带孩子吗？");
		// a hangs up after commenting, so the notice, the reply and the offline notice wait on the
		// server.
		a.away();
		console("notice 取票提醒 | 请带身份证");
		b.comment(id, a.mobile, "可以");
		console("offline " + id);
		Activity home = start(a);
		// start waits only for a notice row; the reply comes with the same fetch and is awaited
		// here.
		assertTrue(until(() -> rows(3).size() == 1));
		assertTrue(titles(2).contains("取票提醒"));
		assertTrue(rows(3).get(0).getContent().endsWith("可以"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgMessageCirclePoint).getVisibility());
		// Fetched together at start, they play one sound in all, where pushes to a logged-in app
		// sound once each.
		assertEquals(1, sounds());
	}

	@Test
	public void aMessageAlreadyDeliveredIsNotDeliveredAgain() throws Exception {
		Device a = register(), b = register();
		String id = b.publish(null, "亲子手工");
		a.comment(id, null, "需要报名吗？");
		Activity home = start(a);
		console("notice 闭馆通知 | 周一闭馆");
		b.comment(id, a.mobile, "不用");
		// Both arrive as pushes while the app is logged in.
		assertTrue(until(() -> rows(3).size() == 1 && titles(2).contains("闭馆通知")));
		// the screen goes off (the app logs out) while one more reply comes; back on, 我的 logs in again and fetches
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The screen-off broadcast logs the app out, so the next reply is made while it is
		// disconnected.
		assertTrue(until(BelveTo.Common.BelveToApi::IsDisconnected));
		b.comment(id, a.mobile, "直接来");
		console("offline " + id);
		click(home, R.id.imgPersonal);
		next(home);
		// Opening 我的 logs in again and fetches the waiting reply into the same row.
		assertTrue(until(() -> rows(3).get(0).getContent().endsWith("直接来")));
		// Gives any second delivery of the earlier reply or notice time to arrive before counting.
		StartExample.idleFor(500);
		// 2 means one for each reply, with the first not added again.
		assertEquals(2, rows(3).get(0).getUnreadCount());
		assertEquals(1, titles(2).stream().filter("闭馆通知"::equals).count());
	}

	@Test
	public void myMessagesShowSummariesThenTheOthersNewestFirst() throws Exception {
		Device a = register(), b = register();
		String id = b.publish(null, "周末观鸟");
		// a follows the event (action 16), so its offline notice reaches a.
		a.call(3, 16, "userid", a.mobile, "eventid", id, "city", 1);
		a.comment(id, null, "在哪集合？");
		a.away();
		console("notice 系统维护 | 今晚维护");
		console("offline " + id);
		// Waits over a second, so the reply's time is later than the notice's and the offline
		// notice's, and newest first puts the reply before them.
		Thread.sleep(1100);
		b.comment(id, a.mobile, "公园门口");
		Activity my = loginToMyMessages(a);
		// The reply text appearing means 我的消息 has drawn its rows.
		assertTrue(until(() -> rows(3).size() == 1 && shows(my, "公园门口")));
		// Position 0 of the inner ListView is the pull-to-refresh header, so 编辑推荐 is 1, 系统通知 2,
		// the reply 3 and the offline notice 4, the positions used below.
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.lstMessage)).getRefreshableView();
		List<String> texts = StartExample.texts(my);
		// Summaries come first: 编辑推荐, then 系统通知 followed by the text of its latest notice.
		assertTrue(texts.indexOf("编辑推荐") < texts.indexOf("系统通知"));
		assertTrue(texts.indexOf("系统通知") < texts.indexOf("今晚维护"));
		// Reply rows read 用户 plus the replier's mobile from index 7: for 13908000002 that is
		// 用户0002.
		assertTrue(texts.indexOf("今晚维护") < texts.indexOf("用户" + b.mobile.substring(7) + "回复了你：公园门口"));
		assertTrue(texts.indexOf("用户" + b.mobile.substring(7) + "回复了你：公园门口") < texts.indexOf("活动已下线：周末观鸟"));
		// tap the reply: the event opens, says it is offline and closes; the row is read
		assertTrue(list.performItemClick(null, 3, 0));
		Activity detail = next(my);
		// The event is offline, so the detail screen shows the toast and finishes by itself.
		assertTrue(until(() -> "活动已下线".equals(toast()) && detail.isFinishing()));
		assertEquals(0, rows(3).get(0).getUnreadCount());
		// long-press the offline notice: 删除
		assertTrue(list.getChildAt(4 - list.getFirstVisiblePosition()).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		menu.getListView().performItemClick(null, 0, 0);
		// Lets the delete reach the database and the list redraw.
		StartExample.idleFor(100);
		assertTrue(rows(5).isEmpty());
		assertFalse(shows(my, "活动已下线：周末观鸟"));
		// 系统通知 opens the notices and marks them read
		assertTrue(list.performItemClick(null, 2, 0));
		Activity notices = next(my);
		assertTrue(shows(notices, "今晚维护"));
		ListView noticeList = ((PullToRefreshListView) notices.findViewById(R.id.listMyMessageSpecific)).getRefreshableView();
		// Item 0 is the header; item 1, the newest notice, is the one just made.
		assertEquals("系统维护", ((GetMessageListResponseDto.MessagelistDto) noticeList.getAdapter().getItem(1)).getTitle());	// newest first
		// Opening the notices marks every stored notice read.
		assertEquals(0, rows(2).stream().mapToInt(SystemMessage::getUnreadCount).sum());
		// pull down: the list is read again, 系统通知 without its unread count
		View count = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.txtMessageCount);
		assertEquals(View.VISIBLE, count.getVisibility());
		((PullToRefreshListView) my.findViewById(R.id.lstMessage)).setRefreshing();
		StartExample.idleFor(100);
		// After the pull the count is hidden, since no notice is unread.
		assertEquals(View.GONE, list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.txtMessageCount).getVisibility());
	}

	@Test
	public void recommendationsAreFetchedByIdNewestFirstAndOpenTheirEvent() throws Exception {
		Device a = register();
		// Recommends event 1004 through the console, with no user acting.
		console("recommend 1004 读书会推荐 | 本周读《海边》");
		Activity my = loginToMyMessages(a);
		// The new user gets the recommendation in the fetch at login.
		assertTrue(until(() -> titles(1).contains("读书会推荐")));
		assertTrue(((PullToRefreshListView) my.findViewById(R.id.lstMessage)).getRefreshableView().performItemClick(null, 1, 0));
		Activity recommended = next(my);
		assertTrue(until(() -> shows(recommended, "本周读《海边》")));
		List<String> texts = StartExample.texts(recommended);
		// Newest first: the new recommendation comes before the older 编辑推荐：海洋公园夜场.
		assertTrue(texts.indexOf("读书会推荐") < texts.indexOf("编辑推荐：海洋公园夜场"));
		// Child 1 is the first row below the header, the new recommendation.
		View first = ((PullToRefreshListView) recommended.findViewById(R.id.listMyMessageSpecific)).getRefreshableView().getChildAt(1);
		assertTrue(first.findViewById(R.id.vShowDetail).performClick());
		Activity detail = next(recommended);
		// vShowDetail opens the recommended event, whose detail shows 大连图书馆读书会.
		assertTrue(until(() -> shows(detail, "大连图书馆读书会")));
		// long-press: 是否删除该消息？ 确定
		assertTrue(first.performLongClick());
		// Confirming the dialog removes the row from the database and from the list.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick());
		StartExample.idleFor(100);
		assertFalse(titles(1).contains("读书会推荐"));
		assertFalse(shows(recommended, "读书会推荐"));
	}

	@Test
	public void aSilentReminderStoresMessagesWithoutSound() throws Exception {
		Activity home = start(register());
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, R.id.imgSetting);
		Activity setting = next(personal);
		click(setting, R.id.vNoticeTip);
		Activity reminder = next(setting);
		// With-notice is the reminder setting a new user starts with.
		assertTrue(((RadioButton) reminder.findViewById(R.id.chxWithNotice)).isChecked());
		reminder.findViewById(R.id.chxPushSilently).performClick();
		// Pushing silently stores reminder 1; with-notice stores 0.
		assertEquals(1, Setting.i().getReminder());
		long sounds = sounds();
		console("notice 静音测试 | 不响");
		assertTrue(until(() -> titles(2).contains("静音测试")));
		// The notice is stored, but no player starts.
		assertEquals(sounds, sounds());
		reminder.findViewById(R.id.chxWithNotice).performClick();
		assertEquals(0, Setting.i().getReminder());
		console("notice 响铃测试 | 响");
		// Back on with-notice, the next notice plays exactly one sound.
		assertTrue(until(() -> titles(2).contains("响铃测试") && sounds() == sounds + 1));
	}
}
