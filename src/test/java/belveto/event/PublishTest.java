/*
 * Robolectric tests that drive the event publishing flow through real screens against a local
 * server, whose state they read and change through text commands sent with console(...). Each test
 * seeds drafts on the device with draft() or server events with submit(), then moves between
 * screens with open/next. When a child screen finishes, back(...) must be called to hand its
 * result to the screen that started it. Views are located by their shown text through find() and
 * row(). Server state is checked by parsing the console event listing, where id() reads an event's
 * id and status and mineOnServer() counts one publisher's events.
 */
package belveto.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.gson.GsonKit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import belveto.event.api.ApiKit;
import belveto.event.api.BaseActionListener;
import belveto.event.api.requestdto.SaveEventDraftRequestDto;
import belveto.event.api.responsedto.GetMyPublishResponseDto;
import belveto.event.dao.EventDraftDao;
import belveto.event.library.ui.popupwindow.MenuPopupWindow;
import belveto.event.model.EventDraft;
import belveto.event.ui.EventDetailActivity;
import belveto.event.ui.EventEditActivity;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.MyPublishActivity;
import belveto.event.ui.ServiceTermActivity;
import belveto.start.StartExample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我的发布, the event editor and its pickers, preview, publish, drafts (demo publishers 13800000002/3). */
public class PublishTest extends AppTest {

	@Test
	public void myPublishListsOwnEventsAndDraftsLoadsMoreAndOpensEach() {
		HomeActivity home = home("13800000002");
		draft("没写完的草稿", "2030/06/01 12:00", "2030/06/01 10:00", null, "");
		draft("只定了结束时间", "", "2030/06/02 18:00", null, "");
		// Tops the server up to more than 20 events, starting from the current count so a rerun
		// adds no more than needed: with 5 already there it submits k = 5..20, sixteen events,
		// giving 21.
		for (int k = mineOnServer(); k <= 20; k++) submit("13800000002", "往期活动" + k);	// more than two pages
		// submit() returns before the server has stored anything, so the count is polled.
		assertTrue(until(() -> mineOnServer() > 20));
		MyPublishActivity mine = myPublish(home);
		// row() climbs from the matching text to its event row, so the label is checked inside
		// that draft's row only.
		assertNotNull(find(row(mine, "没写完的草稿"), TextView.class, "未发布"));
		assertTrue(StartExample.texts(row(mine, "只定了结束时间")).stream().anyMatch(t -> t.contains("18:00")));
		assertTrue(shows(mine, "发布审核中") && shows(mine, "点击"));
		ListView list = lst(mine).getRefreshableView();
		while (lst(mine).refreshFrom(PullToRefreshBase.Mode.PULL_FROM_END)) assertTrue(until(() -> !lst(mine).isRefreshing()));
		// The list holds the two local drafts plus every server event, once header and footer
		// views are taken out of the adapter count.
		assertEquals(2 + mineOnServer(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		tap(mine, "没写完的草稿");
		EventEditActivity edit = next(mine);
		assertTrue(shows(edit, "没写完的草稿") && shows(edit, "2030/06/01 12:00"));
		// Position header count + 2 skips the two draft rows, so this is a server event, which
		// opens in the detail screen and not the editor.
		String name = ((GetMyPublishResponseDto.PublishListDto) list.getAdapter().getItem(list.getHeaderViewsCount() + 2)).getEventname();
		tap(mine, name);
		EventDetailActivity view = next(mine);
		assertTrue(until(() -> shows(view, "发布详情") && shows(view, name) && shows(view, "点击")));
	}

	@Test
	public void publishANewEventFromTheEditorAndItsPickersThenApprovedItShows() throws Exception {
		HomeActivity home = home("13800000003");
		Activity topic = open(home, R.id.imgChannelRightTop);
		menu(topic, "发布");
		EventEditActivity edit = next(topic);
		text(edit, R.id.txtEventName, "海边读诗会");
		Activity cat = open(edit, R.id.vEventCategory);
		// Checking this box makes the others unselectable, and unchecking it makes them selectable
		// again.
		cat.findViewById(R.id.chxOther).performClick();
		assertFalse(cat.findViewById(R.id.chxCulture).isEnabled());
		cat.findViewById(R.id.chxOther).performClick();
		// The fourth category is refused with a toast, so only the first three stay selected, as
		// the summary check further down shows.
		for (int id : new int[] { R.id.chxBusinessArea, R.id.chxCulture, R.id.chxLive, R.id.chxPublic }) click(cat, id);
		assertEquals("最多选择三个分类", toast());
		click(cat, R.id.btnSave);
		back(edit, cat);
		Activity limit = open(edit, R.id.vEventLimit);
		limit.findViewById(R.id.chxFree).performClick();
		click(limit, R.id.vMemberLimit);
		text(limit, R.id.txtMemberLimit, "30");
		click(limit, R.id.btnSave);
		back(edit, limit);
		Activity online = open(edit, R.id.vEventLocation);
		online.findViewById(R.id.chxOnlineEvent).performClick();
		click(online, R.id.btnSave);
		back(edit, online);
		Activity place = open(edit, R.id.vEventLocation);
		assertTrue(((CompoundButton) place.findViewById(R.id.chxOnlineEvent)).isChecked());
		place.findViewById(R.id.chxOfflineEvent).performClick();
		Activity city = open(place, R.id.vEventCity);
		click(city, R.id.vCityDalian);
		back(place, city);
		// 78 one-byte characters plus a four-byte emoji would be 82 bytes, so the limit drops the
		// whole emoji rather than keep part of it.
		String near = "a".repeat(78);
		text(place, R.id.txtEventLocationDetail, near + "\uD83D\uDE00");
		assertEquals("the 80-byte cap keeps no half of an emoji", near, ((TextView) place.findViewById(R.id.txtEventLocationDetail)).getText().toString());
		text(place, R.id.txtEventLocationDetail, "星海广场北门");
		click(place, R.id.btnSave);
		back(edit, place);
		time(edit, R.id.txtEventStartTime, "2030/05/01 09:30");
		time(edit, R.id.txtEventEndTime, "2030/05/01 17:00");
		click(edit, R.id.imgEventThumbnail);
		// The 64-pixel width of this thumbnail is checked again on the server copy after approval.
		answer(edit, png(64, 48));
		EditText content = edit.findViewById(R.id.txtEventDetailContent);
		content.requestFocus();
		content.setText("诗与海");
		// Bold on the first character and a larger size on the second; the caret at 3 then takes
		// the red colour, so the appended text is red.
		content.setSelection(0, 1);
		click(edit, R.id.toolbarBold);
		content.setSelection(1, 2);
		click(edit, R.id.iconToolbarFontSizeIncrease);
		content.setSelection(3);
		click(edit, R.id.iconToolbarColor);
		// The colour palette opens as the application's latest popup window.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.vColorRed).performClick());
		content.append("海风");
		click(edit, R.id.iconToolbarImage);
		answer(edit, png(200, 100));
		assertTrue(shows(edit, "商圈，文化，生活") && shows(edit, "免费，免预约，限30人") && shows(edit, "大连 星海广场北门"));

		click(edit, R.id.txtServiceTerm);
		Activity term = next(edit);
		assertTrue(term instanceof ServiceTermActivity && until(() -> shows(term, "欢迎使用凑热闹")));
		click(edit, R.id.btnPreview);
		EventDetailActivity preview = next(edit);
		assertTrue(shows(preview, "发布详情") && shows(preview, "海边读诗会") && shows(preview, "限30人"));
		assertTrue(page(preview).contains("<b>&#35799;</b>"));
		// The preview event is not on the server yet, so confirming the alarm comes back with the
		// event-missing toast.
		click(preview, R.id.vAlarm);
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick());
		assertTrue(until(() -> "活动不存在".equals(toast())));
		click(preview, R.id.imgShare);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// Publishing without the agreement box checked is refused before any confirm dialog.
		click(edit, R.id.btnPublish);
		assertEquals("请同意《凑热闹服务协议》", toast());
		edit.findViewById(R.id.chxAgree).performClick();
		click(edit, R.id.btnPublish);
		confirm("是否发布活动");
		assertTrue(until(edit::isFinishing));
		assertEquals("已提交，请等待审核", toast());
		// Status 2 is the review queue; approval moves it to 1, which the console reply reports.
		String id = id("海边读诗会", 2);
		MyPublishActivity mine = myPublish(home);
		refresh(mine, "海边读诗会", "发布审核中");

		assertTrue(console("approve " + id).endsWith("2 -> 1"));
		refresh(mine, "海边读诗会", "发布中");
		tap(mine, "海边读诗会");
		EventDetailActivity view = next(mine);
		assertTrue(until(() -> shows(view, "发布详情") && shows(view, "星海广场北门") && shows(view, "点击") && page(view).contains("<img")));
		String html = page(view);
		assertTrue(html.contains("<b>&#35799;</b>") && html.contains("font-size:") && html.contains("color:#C10100"));
		// Inline pictures are uploaded and their src replaced by a server URL; the first two bytes
		// FF D8 show the PNG was stored as JPEG.
		Matcher img = Pattern.compile("<img type=\"1\" src=\"(http://127.0.0.1:9180/img/[^\"]+)\">").matcher(html);
		assertTrue(img.find());
		try (InputStream in = new URL(img.group(1)).openStream()) {
			byte[] jpeg = in.readAllBytes();
			assertTrue(jpeg.length > 100 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
		}
		ListView rows = lst(mine).getRefreshableView();
		// Scans every list position and keeps only event items, skipping header and footer
		// objects, to read the server thumbnail URL.
		String thumbnail = java.util.stream.IntStream.range(0, rows.getCount()).mapToObj(rows::getItemAtPosition)
				.filter(o -> o instanceof GetMyPublishResponseDto.PublishListDto && "海边读诗会".equals(((GetMyPublishResponseDto.PublishListDto) o).getEventname()))
				.map(o -> ((GetMyPublishResponseDto.PublishListDto) o).getThumbnail()).findFirst().get();
		assertTrue(thumbnail, thumbnail.startsWith("http://127.0.0.1:9180/img/") && ImageIO.read(new URL(thumbnail)).getWidth() == 64);
		// The home list only shows the approved event after a pull from the start.
		lst(home, R.id.lstHomeView).refreshFrom(PullToRefreshBase.Mode.PULL_FROM_START);
		assertTrue(until(() -> shows(home, "海边读诗会")));

		// the publisher edits it: the change waits for review, and a rejected change is viewed in the editor
		menu(view, "编辑活动");
		EventEditActivity change = next(view);
		assertTrue(until(() -> shows(change, "海边读诗会") && shows(change, "大连 星海广场北门")));
		text(change, R.id.txtEventName, "海边读诗会加场");
		change.findViewById(R.id.chxAgree).performClick();
		click(change, R.id.btnPublish);
		confirm("是否修改活动内容");
		assertTrue(until(change::isFinishing));
		// The edit goes back to review as status 3 under the same id.
		assertTrue(console("events 3").contains(id));
		EventDetailActivity rejected = rejected(mine, id, "海边读诗会", "修改未通过");
		menu(rejected, "查看");
		// Viewing a rejected change opens the editor with the changed name, not the live one.
		EventEditActivity draft = next(rejected);
		assertTrue(until(() -> shows(draft, "海边读诗会加场")));
	}

	@Test
	public void draftsAreDeletedFromTheMenuOrOnPublishAServerDraftByDeleteEventAndLeavingAsks() throws Exception {
		HomeActivity home = home("13800000003");
		// The same file serves as thumbnail and as inline picture path in the draft content.
		String pic = png(80, 60).getPath();
		draft("海边音乐会", "2030/07/01 19:00", "2030/07/01 21:00", pic, "<p dir=\"ltr\">音乐<img src=\"" + pic + "\"></p>");
		MyPublishActivity mine = myPublish(home);
		click(mine, R.id.btnPublishNewEvent);
		EventEditActivity kept = next(mine);
		text(kept, R.id.txtEventName, "要删掉的草稿");
		Activity place = open(kept, R.id.vEventLocation);
		Activity city = open(place, R.id.vEventCity);
		click(city, R.id.vCityAll);
		back(place, city);
		text(place, R.id.txtEventLocationDetail, "各区图书馆");
		click(place, R.id.btnSave);
		back(kept, place);
		// Saving keeps the draft on the device; leaving then still asks whether to discard the
		// edit.
		menu(kept, "保存");
		assertEquals("已保存", toast());
		click(kept, R.id.imgBack);
		confirm("放弃正在编辑的内容吗？");
		back(mine, kept);
		tap(mine, "要删掉的草稿");
		EventEditActivity edit = next(mine);
		assertTrue(shows(edit, "要删掉的草稿") && shows(edit, "全国 各区图书馆"));
		menu(edit, "删除");
		confirm("是否删除本活动");
		assertEquals("已删除", toast());
		assertTrue(EventDraftDao.i().getEditingEventDraft().stream().noneMatch(d -> "要删掉的草稿".equals(d.getEventname())));
		back(mine, edit);
		assertFalse(shows(mine, "要删掉的草稿"));

		tap(mine, "海边音乐会");
		EventEditActivity draft = next(mine);
		// The location text comes from draft(), which sets city id 1 and location 东港.
		assertTrue(shows(draft, "海边音乐会") && shows(draft, "大连 东港"));
		draft.findViewById(R.id.chxAgree).performClick();
		click(draft, R.id.btnPublish);
		confirm("是否发布活动");
		assertTrue(until(draft::isFinishing));
		// Publishing a local draft removes it from the device store.
		assertTrue(EventDraftDao.i().getEditingEventDraft().isEmpty());
		String id = id("海边音乐会", 2);
		back(mine, draft);

		EventDetailActivity view = rejected(mine, id, "海边音乐会", "发布未通过");
		menu(view, "删除");
		confirm("是否删除本活动");
		assertTrue(until(() -> "活动已删除".equals(toast())));
		// After the delete, the event sits in status 9, which mineOnServer() leaves out.
		id("海边音乐会", 9);
	}

	@Test
	public void publishIsRefusedByValidationAndNothingIsSent() throws Exception {
		HomeActivity home = home("13800000002");
		draft("时间倒了的活动", "2030/08/01 18:00", "2030/08/01 09:00", png(40, 40).getPath(), "<p dir=\"ltr\">说明</p>");
		String before = console("events");
		// Child 1 of the category grid opens a category screen whose menu also offers publishing.
		assertTrue(((GridView) home.findViewById(R.id.grdCategory)).getChildAt(1).findViewById(R.id.vCategory).performClick());
		Activity category = next(home);
		menu(category, "发布");
		EventEditActivity edit = next(category);
		click(edit, R.id.btnPublish);
		assertEquals("请填写活动名称", toast());
		text(edit, R.id.txtEventName, "只有名字");
		click(edit, R.id.btnPublish);
		assertEquals("请选择分类", toast());
		MyPublishActivity mine = myPublish(home);
		tap(mine, "时间倒了的活动");
		EventEditActivity draft = next(mine);
		draft.findViewById(R.id.chxAgree).performClick();
		click(draft, R.id.btnPublish);
		assertEquals("结束时间需要晚于开始时间", toast());
		assertFalse(draft.isFinishing());
		// An unchanged console listing shows that no refused publish reached the server.
		assertEquals(before, console("events"));
	}

	// ---------- helpers ----------

	/** 我的 → 我的发布. */
	static MyPublishActivity myPublish(HomeActivity home) {
		// Opens the personal screen, then its 我的发布 entry.
		MyPublishActivity mine = next(open(open(home, R.id.imgPersonal), R.id.vMyPublish));
		// A status label only shows once the server list has loaded.
		assertTrue(until(() -> shows(mine, "发布中") || shows(mine, "审核中")));
		return mine;
	}

	static int mineOnServer() {
		// Counts one publisher's events, leaving out status 9, where deleted events end up.
		return (int) console("events").lines().filter(l -> l.endsWith("by 13800000002") && !l.contains("[9]")).count();
	}

	/** The logged-in user's event sent for review by the client library, as the editor sends one. */
	static void submit(String mobile, String name) {
		// Gson reads the single-quoted, unquoted-key literal into the same request type the editor
		// sends. The listener ignores the reply, so callers must poll for the result.
		ApiKit.doActionAsync(12, GsonKit.fromJson("{userid:'" + mobile + "',publisherid:'" + mobile + "',eventname:'" + name + "',eventlocation:'天台',begintime:'2030/06/01 19:00',"
				+ "endtime:'2030/06/01 22:00',category1:4,city:'1',memberlimit:30,content:'<p>老电影</p>'}", SaveEventDraftRequestDto.class), new BaseActionListener() {
			public void doActionComplete(String data) {}
		});
	}

	/** A draft kept on the device by an earlier editing session. */
	static EventDraft draft(String name, String begin, String end, String thumbnail, String content) {
		// A random event id keeps each seeded draft apart in the store; every draft gets category
		// 4, the free flag, city 1 and location 东港.
		EventDraft d = new EventDraft();
		d.setEventid(UUID.randomUUID().toString());
		d.setEventname(name);
		d.setBegintime(begin);
		d.setEndtime(end);
		d.setCategory1(4);
		d.setFreeflag(1);
		d.setCityid(1);
		d.setEventlocation("东港");
		d.setThumbnail(thumbnail);
		d.setContent(content);
		d.setLocalCreateTime(new Date());
		EventDraftDao.i().insertOrUpdate(d);
		return d;
	}

	static PullToRefreshListView lst(Activity screen, int... id) {
		// With no id given, the 我的发布 list is used.
		return screen.findViewById(id.length == 0 ? R.id.lstMyPublish : id[0]);
	}

	/** Pulls the list down until the event's row shows the status label. */
	/** The server rejects the event; 我的发布 shows it with the label given, and it opens in its publisher view. */
	static EventDetailActivity rejected(MyPublishActivity mine, String id, String name, String label) {
		// The server changes the status first; only a pull from the start makes the list show the
		// new label.
		console("reject " + id);
		refresh(mine, name, label);
		tap(mine, name);
		EventDetailActivity view = next(mine);
		assertTrue(until(() -> shows(view, name)));
		return view;
	}

	static void refresh(MyPublishActivity mine, String name, String label) {
		// Waits for any earlier load to end so the new pull starts from an idle list.
		assertTrue(until(() -> !lst(mine).isRefreshing()));
		lst(mine).refreshFrom(PullToRefreshBase.Mode.PULL_FROM_START);
		assertTrue(until(() -> !lst(mine).isRefreshing() && row(mine, name) != null && find(row(mine, name), TextView.class, label) != null));
	}

	/** The event's id on the server, checking its status there. */
	static String id(String name, int status) {
		// Two spaces on each side make the name match a whole column; the first field of the line
		// is the id.
		String line = console("events " + status).lines().filter(l -> l.contains("  " + name + "  ")).findFirst().orElse(null);
		// On failure the message shows the full listing.
		assertNotNull(console("events"), line);
		return line.split("\\s+")[0];
	}

	static void text(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static Activity open(Activity screen, int id) {
		click(screen, id);
		return next(screen);
	}

	/** The list row that shows this name, or null. */
	static View row(Activity screen, String name) {
		// Matches only visible views, then climbs parents until the row view; with no matching
		// text the result is null.
		View v = find(screen.getWindow().getDecorView(), TextView.class, name);
		while (v != null && v.getId() != R.id.vEvent) v = (View) v.getParent();
		return v;
	}

	static void tap(Activity screen, String name) {
		assertTrue(row(screen, name).performClick());
		StartExample.idleFor(100);
	}

	/** Hands the result a screen finished with back to the screen that started it for a result. */
	static void back(Activity from, Activity started) {
		// The result is delivered only after the started screen has finished, with its intent as
		// the request key.
		assertTrue(started.isFinishing());
		ShadowActivity s = shadowOf(started);
		shadowOf(from).receiveResult(started.getIntent(), s.getResultCode(), s.getResultIntent());
		StartExample.idleFor(100);
	}

	/** Answers the picture picker that the screen opened with a small real picture. */
	static void answer(Activity screen, File picture) {
		// The screen must have asked for content with startActivityForResult; a RESULT_OK with the
		// file URI is handed back.
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Clears the picker request so a later next() does not take it for the next screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		StartExample.idleFor(100);
	}

	/** Sets "yyyy/MM/dd HH:mm" in the DateTimeDialog that the field opens, and confirms it. */
	static void time(Activity screen, int id, String t) {
		click(screen, id);
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Splits on every non-digit: "2030/05/01 09:30" gives [2030, 5, 1, 9, 30]; the month is
		// lowered by one because DatePicker months start at 0.
		int[] v = java.util.Arrays.stream(t.split("\\D")).mapToInt(Integer::parseInt).toArray();
		((DatePicker) find(root, DatePicker.class, null)).updateDate(v[0], v[1] - 1, v[2]);
		TimePicker picker = (TimePicker) find(root, TimePicker.class, null);
		picker.setCurrentHour(v[3]);
		picker.setCurrentMinute(v[4]);
		assertTrue(find(root, Button.class, "确定").performClick());
		// The field must show the exact string that was set.
		assertEquals(t, ((TextView) screen.findViewById(id)).getText().toString());
	}

	static View find(View v, Class<?> type, String text) {
		// Hidden subtrees are skipped, so text inside views that are not shown never matches.
		if (v.getVisibility() != View.VISIBLE) return null;
		// A non-null text casts the view to TextView, so a text is only passed with a TextView
		// type; the search is depth first and returns the first match.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type, text);
				if (f != null) return f;
			}
		return null;
	}

	static void confirm(String message) {
		// Checks the message of the latest dialog, then presses its confirm button and lets the
		// result run.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		assertTrue(dialog.findViewById(belveto.event.library.R.id.btn_dialog_confirm).performClick());
		StartExample.idleFor(100);
	}

	/** The title bar's 更多 menu, then its item. */
	static void menu(Activity screen, String item) {
		click(screen, R.id.imgMoreTools);
		// Finds the item by its shown text and clicks it with no row view.
		ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvMenu);
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (item.equals(((MenuPopupWindow.Item) items.getAdapter().getItem(i)).getText())) assertTrue(items.performItemClick(null, i, i));
		StartExample.idleFor(100);
	}

	static String page(Activity detail) {
		// Reads the HTML last loaded into the detail WebView.
		return shadowOf((WebView) detail.findViewById(R.id.wvEventDetailContent)).getLastLoadDataWithBaseURL().data;
	}

	static File png(int w, int h) throws java.io.IOException {
		// Writes a blank RGB image of the given size to a temp PNG file.
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}
}
