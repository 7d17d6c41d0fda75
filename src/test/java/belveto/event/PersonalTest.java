/*
 * Exercises the personal centre: guest entries, the avatar and nickname, and the 我的关注, 我的闹钟 and
 * 我的评论 lists with their paging and delete modes. Setup goes through the app's own client library:
 * act sends one action with a Req and blocks until the listener has an answer. newUser registers
 * with the pin read from the server console, then logs in on the screen a personal-centre entry
 * opens. list waits for a row count with no refresh running; names reads the loaded rows through
 * the wrapped adapter, while tick and deleteOne drive the visible rows.
 */
package belveto.event;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import BelveTo.Common.BelveToUtil;
import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.RequestDto;
import belveto.event.dao.EventAlarmDao;
import belveto.event.dto.EventDto;
import belveto.event.library.ui.activity.SelectPicWithCropActivity;
import belveto.event.model.EventAlarm;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.LoginActivity;
import belveto.event.ui.MyAlarmActivity;
import belveto.event.ui.MyCommentActivity;
import belveto.event.ui.MyInterestEventActivity;
import belveto.event.ui.PersonalActivity;
import belveto.event.ui.PersonalSetNicknameActivity;

import static belveto.event.EventTest.alarm;
import static belveto.event.EventTest.open;
import static belveto.event.EventTest.rings;
import static belveto.event.PublishTest.confirm;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, each job from PersonalActivity, for new users 13907000xxx (the comments: demo user 1's, read only). */
public class PersonalTest extends AppTest {
	/** A request as the app's client library sends it; fields left null are not sent. */
	static class Req extends RequestDto {
		/**
		 * Named after the server's keys; tests set only those an action needs and leave the rest
		 * null.
		 */
		String userid, pin, password, eventid, alarmtime, eventname, eventlocation, begintime, endtime, content;
		/**
		 * Integer rather than int, so it can stay null and be left out.
		 */
		Integer flag;

		Req(String userid) {
			this.userid = userid;
		}
	}

	/** Sends one action through the app's own client library and waits for the answer. */
	static String act(int code, Req req) {
		// A one-element array, so the callback can hand its answer back to this method.
		String[] got = new String[1];
		ApiKit.doActionAsync(code, req, new BaseActionListener() {
			@Override
			public void doActionComplete(String data) {
				got[0] = data;
			}
		});
		// Blocks the test until the listener runs; an action that never completes fails the
		// assertion.
		assertTrue(until(() -> got[0] != null));
		return got[0];
	}

	/** A new user: registered with the server's SMS code, then logged in on the login screen that a personal-centre entry leads to. */
	static PersonalActivity newUser(String mobile) {
		HomeActivity home = home(null);
		Req req = new Req(mobile);
		req.flag = 1;
		// Action 29 with flag 1 makes the server issue a pin; flag is then cleared so action 27
		// does not carry it.
		act(29, req);
		req.flag = null;
		// Keeps the last six digits of the console's answer as the pin; if the answer does not end
		// in six digits, the whole answer stays.
		req.pin = console("pin " + mobile).replaceAll("(?s).*(\\d{6})$", "$1");
		req.password = BelveToUtil.encrypt("123456");
		// The raw answer is checked for result 0 as text.
		assertTrue(act(27, req).contains("\"result\":0"));
		click(home, R.id.imgPersonal);
		PersonalActivity personal = next(home);
		// Before login the centre offers 立即登录 and shows no 用户 name.
		assertTrue(shows(personal, "立即登录"));
		assertFalse(shows(personal, "用户"));
		// Entries that need a login lead to the login screen; 我的关注 is the one used here.
		click(personal, R.id.vMyInterest);
		LoginActivity login = next(personal);
		((EditText) login.findViewById(R.id.txtLoginId)).setText(mobile);
		((EditText) login.findViewById(R.id.txtPassword)).setText("123456");
		click(login, R.id.btnLogin);
		assertTrue(until(() -> EventApplication.i().IsLogined()));
		// After login the app returns to Home, so the centre is opened again to get one showing
		// the user.
		home = next(login);
		click(home, R.id.imgPersonal);
		return next(home);
	}

	/**
	 * Waits until the adapter inside the header wrapper holds exactly count rows and no refresh is
	 * running, so a page load has finished before rows are read.
	 */
	static PullToRefreshListView list(Activity screen, int count) {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.lstEvent);
		assertTrue(until(() -> ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() == count && !list.isRefreshing()));
		return list;
	}

	/** The event names of the list's rows, shown or scrolled away. */
	static List<String> names(PullToRefreshListView list) {
		List<String> names = new ArrayList<>();
		// The wrapped adapter holds every loaded row, visible or not, and leaves out the header
		// and footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		for (int k = 0; k < rows.getCount(); k++) {
			Object row = rows.getItem(k);
			// Follow lists hold EventDto rows and alarm lists EventAlarm rows; any other row type
			// throws on the cast.
			names.add(row instanceof EventDto ? ((EventDto) row).getEventname() : ((EventAlarm) row).getEventname());
		}
		return names;
	}

	/** Ticks the row's own check box, as a finger does. */
	static void tick(ListView list, String name) {
		// Only rows that have a view on screen are searched, so a row scrolled away fails the
		// test.
		for (int k = 0; k < list.getChildCount(); k++) {
			TextView text = (TextView) list.getChildAt(k).findViewById(R.id.txtEventName);
			if (text != null && text.getText().toString().equals(name)) {
				assertTrue(list.getChildAt(k).findViewById(R.id.chxSelected).performClick());
				return;
			}
		}
		// Reached when no visible row has that name.
		fail("no row " + name);
	}

	/** Delete mode, the named row ticked, 删除, and the dialog's question confirmed. */
	static void deleteOne(Activity mine, PullToRefreshListView list, String name, String question) {
		// Delete mode must be on before the check boxes are ticked; 删除 then brings up the dialog
		// that confirm answers.
		click(mine, R.id.imgDelete);
		tick(list.getRefreshableView(), name);
		click(mine, R.id.btnDelete);
		confirm(question);
	}

	@Test
	public void personalCentreShowsTheNewUsersNameAndUnreadCountAndSendsGuestsToLogin() {
		HomeActivity home = home(null);
		click(home, R.id.imgPersonal);
		PersonalActivity guest = next(home);
		// Each of these entries sends a guest to LoginActivity.
		for (int entry : new int[] { R.id.vMyAlarm, R.id.vMyComment, R.id.txtLogin }) {
			click(guest, entry);
			assertTrue(shadowOf(guest).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
		}
		click(guest, R.id.imgAvatar);
		// The avatar starts nothing for a guest.
		assertNull(shadowOf(guest).getNextStartedActivity());

		PersonalActivity personal = newUser("13907000001");
		// A new user's default name is 用户 plus the last four digits of the mobile: 13907000001
		// gives 用户0001.
		assertTrue(shows(personal, "用户0001"));
		assertFalse(shows(personal, "立即登录"));
		// the server's broadcasts (two in its data file, more from other tests), fetched at log-in, are unread
		TextView count = (TextView) personal.findViewById(R.id.txtMyMessageCount);
		// At least two, since the count also includes broadcasts made by other tests.
		assertTrue(until(() -> count.getVisibility() == View.VISIBLE && Integer.parseInt(count.getText().toString()) >= 2));
	}

	@Test
	public void avatarIsPickedCroppedUploadedAndShownFromTheServer() throws Exception {
		PersonalActivity personal = newUser("13907000002");
		click(personal, R.id.imgAvatar);
		// Kept so the picker's result can be handed back to the centre below.
		ShadowActivity.IntentForResult select = shadowOf(personal).peekNextStartedActivityForResult();
		SelectPicWithCropActivity pick = next(personal);
		click(pick, belveto.event.library.R.id.Album);
		Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File file = new File(personal.getCacheDir(), "picked.png");
		// Writes a 64 by 64 PNG to the cache for the gallery result to point at.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", file);
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
		// The crop request works on the picked file's URI.
		assertEquals(Uri.fromFile(file), crop.getData());
		Bitmap cropped = BitmapFactory.decodeFile(file.getPath());
		// The cropped bitmap comes back under the extra "data".
		shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(pick.isFinishing());
		// The test hands the picker's result code and intent to the centre's request itself.
		shadowOf(personal).receiveResult(select.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

		// The upload is done once the stored avatar is a URL on the local server's port 9180.
		assertTrue(until(() -> LoginUser.i().getAvatar().startsWith("http://127.0.0.1:9180/")));
		BufferedImage served = ImageIO.read(new URL(LoginUser.i().getAvatar()));
		// The server returns the image 64 pixels wide, the size picked.
		assertEquals(64, served.getWidth());
		ImageView avatar = (ImageView) personal.findViewById(R.id.imgAvatar);
		// The centre then shows the downloaded image, again 64 wide.
		assertTrue(until(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64));
	}

	@Test
	public void nicknameIsChangedOnTheServerAndShown() {
		PersonalActivity personal = newUser("13907000003");
		click(personal, R.id.txtNickname);
		PersonalSetNicknameActivity set = next(personal);
		EditText name = (EditText) set.findViewById(R.id.txtNickname);
		assertTrue(name.getText().toString().startsWith("用户0003"));	// a default name other tests took gets a suffix
		name.setText("海边看日出的人");
		click(set, R.id.btnSave);
		assertTrue(until(() -> "昵称修改成功".equals(toast())));
		assertTrue(set.isFinishing());
		// The console's user list puts two spaces between mobile and nickname.
		assertTrue(console("users").contains("13907000003  海边看日出的人"));
		// Resuming the centre reloads the name it shows.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(personal);
		assertTrue(shows(personal, "海边看日出的人"));
	}

	@Test
	public void nicknameRefusedForIllegalCharactersOrOneInUse() {
		PersonalActivity personal = newUser("13907000006");
		click(personal, R.id.txtNickname);
		PersonalSetNicknameActivity set = next(personal);
		EditText name = (EditText) set.findViewById(R.id.txtNickname);
		// Another user already has 小明, so it is refused as in use.
		name.setText("小明");
		click(set, R.id.btnSave);
		assertTrue(until(() -> "该昵称已经被使用".equals(toast())));
		// The angle brackets make this name count as having illegal characters.
		name.setText("海边<的>人");
		click(set, R.id.btnSave);
		assertTrue(until(() -> "昵称包含非法字符".equals(toast())));
		// Neither refusal closes the screen or changes the name, locally or on the server.
		assertFalse(set.isFinishing());
		assertTrue(LoginUser.i().getUsername().startsWith("用户0006"));
		assertTrue(console("users").contains("13907000006  " + LoginUser.i().getUsername()));
	}

	@Test
	public void myFollowsPageOpenAndUnfollowTheFinishedAndChosenThenAll() {
		PersonalActivity personal = newUser("13907000004");
		String me = LoginUser.i().getUserId();
		Req past = new Req(me);
		past.eventname = "往期读书沙龙";
		past.eventlocation = "大连图书馆";
		// The -3 times fall three days back, so this event has already finished.
		past.begintime = "-3 14:00";
		past.endtime = "-3 16:00";
		past.content = "<p>已经办过了</p>";
		// Takes the digits of eventid from the raw JSON answer.
		String id = act(12, past).replaceAll(".*\"eventid\":\"(\\d+)\".*", "$1");
		// The console approves the event and reports the status change it made.
		assertTrue(console("approve " + id).endsWith("2 -> 1"));
		// Twelve follows with the finished event first, so newest first puts it last.
		for (String follow : new String[] { id, "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011" }) {
			Req req = new Req(me);
			req.eventid = follow;
			assertTrue(act(16, req).contains("\"result\":0"));
		}
		click(personal, R.id.vMyInterest);
		MyInterestEventActivity mine = next(personal);
		// The first page holds 10 rows; the finished event, the oldest follow, is not among them.
		PullToRefreshListView list = list(mine, 10);	// newest first, one page
		assertTrue(shows(mine, "金石滩骑行"));
		assertFalse(shows(mine, "往期读书沙龙"));
		list.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END);
		// Pulling from the end loads the remaining two, making 12.
		list(mine, 12);
		// Scrolls to the end so the last rows and the 没有更多了 footer get views.
		list.getRefreshableView().setSelection(12);	// scrolled to the end
		assertTrue(until(() -> shows(mine, "往期读书沙龙") && shows(mine, "没有更多了")));
		list.getRefreshableView().setSelection(0);

		click(mine, R.id.imgDelete);
		// Selects the finished event; with 东港音乐喷泉 also ticked, the dialog counts 2.
		click(mine, R.id.chxSelectFinished);
		tick(list.getRefreshableView(), "东港音乐喷泉");
		click(mine, R.id.btnDelete);
		confirm("是否不再关注选中的2个活动？");
		list(mine, 10);
		// Reloading from the server shows the unfollows were kept there, not only dropped from the
		// list.
		list.setRefreshing();	// what the server now holds
		list(mine, 10);
		assertFalse(names(list).contains("往期读书沙龙") || names(list).contains("东港音乐喷泉"));
		assertTrue(names(list).contains("金石滩骑行"));

		click(mine, R.id.imgDelete);
		tick(list.getRefreshableView(), "金石滩骑行");
		// Cancel leaves delete mode and clears the tick, so only 线上摄影讲座 goes next: 10 - 1 = 9.
		click(mine, R.id.btnCancel);	// its tick goes with it
		deleteOne(mine, list, "线上摄影讲座", "是否不再关注选中的1个活动？");
		list(mine, 9);
		assertTrue(names(list).contains("金石滩骑行"));

		// Child 1 is the first row after the header; its vEvent opens the event detail.
		list.getRefreshableView().getChildAt(1).findViewById(R.id.vEvent).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());

		click(mine, R.id.imgDelete);
		click(mine, R.id.chxSelectAll);
		click(mine, R.id.btnDelete);
		// 全选 picks all 9 loaded follows.
		confirm("是否不再关注选中的9个活动？");
		list.setRefreshing();
		list(mine, 0);
		// An empty list shows the 还未关注活动 hint.
		assertTrue(until(() -> shows(mine, "还未关注活动")));
	}

	/** 全选 after a tick stays checked while the list scrolls and the ticked row's view comes back for another event, in 我的关注 and in 我的闹钟. */
	@Test
	public void selectAllStaysCheckedWhileMyFollowsAndMyAlarmsScroll() {
		PersonalActivity personal = newUser("13909000001");
		// Ten events, each followed (action 16) and given an alarm (action 14) 30 days ahead, so
		// both lists hold 10 rows.
		for (int k = 1001; k <= 1010; k++) {
			Req req = new Req(LoginUser.i().getUserId());
			req.eventid = String.valueOf(k);
			assertTrue(act(16, req).contains("\"result\":0"));
			req.alarmtime = "+30 09:00";
			assertTrue(act(14, req).contains("\"result\":0"));
		}
		for (int entry : new int[] { R.id.vMyInterest, R.id.vMyAlarm }) {
			click(personal, entry);
			Activity mine = next(personal);
			ListView rows = list(mine, 10).getRefreshableView();
			click(mine, R.id.imgDelete);
			tick(rows, names(list(mine, 10)).get(0));
			click(mine, R.id.chxSelectAll);
			// Scrolls just past the second child's top, so the first row leaves the screen and its
			// view is reused for another event.
			rows.scrollListBy(rows.getChildAt(1).getTop() + 1);	// the ticked first row scrolls away, its view shows the next event
			// The message names the list that failed.
			assertTrue(entry == R.id.vMyInterest ? "我的关注" : "我的闹钟", ((CheckBox) mine.findViewById(R.id.chxSelectAll)).isChecked());
		}
	}

	@Test
	public void afterAnUnfollowOnTheFirstPageTheNextPageMissesNoFollow() {
		PersonalActivity personal = newUser("13909200001");
		for (int k = 1001; k <= 1012; k++) {	// newest first: 1012 to 1003 on the first page
			Req req = new Req(LoginUser.i().getUserId());
			req.eventid = String.valueOf(k);
			assertTrue(act(16, req).contains("\"result\":0"));
		}
		click(personal, R.id.vMyInterest);
		MyInterestEventActivity mine = next(personal);
		PullToRefreshListView list = list(mine, 10);
		// Removes one follow from the first page, leaving 9 loaded.
		deleteOne(mine, list, "亲子烘焙", "是否不再关注选中的1个活动？");
		list(mine, 9);
		list.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END);
		// 11 means nothing was lost: with 11 follows left on the server, the second page must
		// start right after the 9 still loaded.
		list(mine, 11);
		assertTrue(names(list).contains("亲子陶艺体验课"));
	}

	@Test
	public void myAlarmsShowTheirStatusAndAreDeleted() {
		PersonalActivity personal = newUser("13907000005");
		String me = LoginUser.i().getUserId();
		// -1 lies in the past and shows 已过期; +24 lies ahead and shows 还有.
		for (String[] alarm : new String[][] { { "1008", "-1 08:00" }, { "1024", "+24 10:00" } }) {
			Req req = new Req(me);
			req.eventid = alarm[0];
			req.alarmtime = alarm[1];
			assertTrue(act(14, req).contains("\"result\":0"));
		}
		click(personal, R.id.vMyAlarm);
		MyAlarmActivity mine = next(personal);
		PullToRefreshListView list = list(mine, 2);
		assertTrue(until(() -> shows(mine, "现代艺术展") && shows(mine, "已过期") && shows(mine, "奥林匹克广场手作集市") && shows(mine, "还有")));
		// Pulling from the end loads nothing more and shows 没有更多了.
		list.refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END);
		list(mine, 2);
		assertTrue(until(() -> shows(mine, "没有更多了")));

		deleteOne(mine, list, "现代艺术展", "是否删除选中的1个闹钟？");
		list(mine, 1);
		// Reloading from the server confirms the deletion held there.
		list.setRefreshing();
		list(mine, 1);
		assertEquals("[奥林匹克广场手作集市]", names(list).toString());
	}

	@Test
	public void anAlarmDeletedInMyAlarmsIsNoLongerKeptOrArmedAndTheKeptOneRings() throws Exception {
		HomeActivity home = EventTest.newUser("13907000007");
		// alarm sets an alarm on each opened event; the result for 大连图书馆读书会 is kept for rings
		// below.
		String kept = alarm(open(home, "大连图书馆读书会"));
		alarm(open(home, "星海广场周末市集"));
		click(home, R.id.imgPersonal);
		PersonalActivity personal = next(home);
		click(personal, R.id.vMyAlarm);
		MyAlarmActivity mine = next(personal);
		PullToRefreshListView list = list(mine, 2);
		deleteOne(mine, list, "星海广场周末市集", "是否删除选中的1个闹钟？");
		list(mine, 1);
		// Deleting in 我的闹钟 also removes the local alarm row.
		List<EventAlarm> local = EventAlarmDao.i().getAllByUserId("13907000007");
		assertEquals(1, local.size());
		assertEquals("大连图书馆读书会", local.get(0).getEventname());
		// The remaining alarm still fires, with a notification made of 闹钟提醒 and the event name.
		Notification n = rings(mine, kept);
		assertEquals("闹钟提醒 大连图书馆读书会", shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
	}

	@Test
	public void myCommentsShowMineAndTheRepliesToMeWithTheirEvents() {
		// Starts as the demo user 13800000001, whose comments come from the server's data.
		HomeActivity home = home("13800000001");
		click(home, R.id.imgPersonal);
		PersonalActivity personal = next(home);
		click(personal, R.id.vMyComment);
		MyCommentActivity mine = next(personal);
		assertTrue(until(() -> shows(mine, "周末见！") && shows(mine, "请问需要带现金吗？")));
		// A reply to the user shows the replier's name and the reply text.
		assertTrue(shows(mine, "大连文化馆 回复你：支持扫码支付，欢迎光临"));
		assertTrue(shows(mine, "星海广场周末市集"));
		// This comment must not appear in the list.
		assertFalse(shows(mine, "上次去过，很热闹"));
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lstMyComment)).getRefreshableView();
		// Child 1 is the first row after the header; its vEvent opens the event detail.
		list.getChildAt(1).findViewById(R.id.vEvent).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
	}
}
