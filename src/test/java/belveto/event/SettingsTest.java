/*
 * Drives the settings screen, the version check and the update download under Robolectric, against
 * a test server whose version record the tests read and rewrite through console commands. record
 * both reads and sets that record and returns its five parsed fields. Each test that changes the
 * record saves the old one first and puts it back in a finally block through restore, so later
 * tests start from the same version. The update tests share one package file in the app's files
 * directory: they seed it with partial or broken bytes before launching home, then delete it.
 * Dialogs are found by polling Robolectric's latest dialog for a given text, and buttons are
 * pressed through press.
 */
package belveto.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syrarel.acommon.disklrucache.FileCacheManager;
import com.syrarel.acommon.network.NetworkManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belveto.event.api.ApiKit;
import belveto.event.api.BaseDownloadListener;
import belveto.event.common.Util;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.ModifyPasswordActivity;
import belveto.event.ui.ServiceTermActivity;
import belveto.event.ui.SettingActivity;
import belveto.event.ui.SettingContactUsActivity;
import belveto.start.StartExample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the version check and the update download, the app's own pages. */
public class SettingsTest extends AppTest {
	/**
	 * Groups in order: latest version, minimum version, notice text, download url, package md5.
	 * DOTALL lets the quoted notice span lines, so a notice with a line break still matches.
	 */
	private static final Pattern RECORD = Pattern.compile("latest (\\S+), minimum (\\S+), notice \"(.*)\", (\\S+) md5 (\\w+)", Pattern.DOTALL);

	/** Home → 我的 → 设置, logged in as a demo user. */
	private static SettingActivity setting() {
		// The tests use a number here to start logged in as that demo user, and null (as in the
		// service-term test) to start as a guest.
		HomeActivity home = home("13800000001");
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, R.id.imgSetting);
		return next(personal);
	}

	/** The server's version record: latest, minimum, notice, url, md5. */
	private static String[] record(String args) {
		// The tests pass empty args to read the record, which leaves the command as plain
		// "version" after trim, and pass args to set it. The whole reply must match RECORD, or the
		// assertion fails the test.
		Matcher m = RECORD.matcher(console(("version " + args).trim()));
		assertTrue(m.matches());
		return new String[] { m.group(1), m.group(2), m.group(3), m.group(4), m.group(5) };
	}

	private static void restore(String[] was) {
		// Only latest, minimum and notice are sent back; the saved url and md5 (was[3], was[4])
		// are not passed.
		record(was[0] + " " + was[1] + " " + was[2]);
	}

	private static Dialog dialog(String text) {
		// Keeps polling while the newest dialog is missing, hidden or lacks the text, so a dialog
		// still on top from an earlier step does not satisfy it. The assertion fails if until
		// gives up.
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog()).contains(text)));
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog d, int id) {
		// performClick returns false when the view has no click listener, so this also asserts
		// that the button is wired. The 100 ms idle lets work posted by the click run.
		assertTrue(d.findViewById(id).performClick());
		StartExample.idleFor(100);
	}

	private static File apk() {
		// The app uses this same path: the installer intent's data is checked against it, and
		// clearing the cache deletes it.
		return new File(EventApplication.i().getFilesDir(), "CouReNao.apk");
	}

	@Test
	public void settingShowsVersionAndCacheClearsItOpensContactUsPasswordAndLogsOut() throws Exception {
		// 512 KB in the file cache plus 512 KB in the package file total 1 MiB, which makes the
		// shown size at least 1.0 MB for the check below.
		FileCacheManager.i().putFile("http://127.0.0.1:9180/img/cached.png", new byte[512 * 1024]);
		Files.write(apk().toPath(), new byte[512 * 1024]);
		SettingActivity setting = setting();
		assertTrue(shows(setting, "设置"));
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.txtCheckVersionValue)).getText().toString());
		String size = ((TextView) setting.findViewById(R.id.txtClearCacheValue)).getText().toString();
		// For example, "1.00 MB" parses to 1.0. Anything else already cached can push it higher,
		// hence >= rather than equality.
		assertTrue(size, Double.parseDouble(size.replace(" MB", "")) >= 1.0);
		click(setting, R.id.vClearCache);
		// Clearing empties both stores: the size drops to 0.00 MB, the package file is deleted and
		// the cached image key is gone.
		assertTrue(shows(setting, "0.00 MB"));
		assertEquals("已清空缓存", toast());
		assertFalse(apk().exists());
		assertFalse(FileCacheManager.i().containsKey("http://127.0.0.1:9180/img/cached.png"));

		click(setting, R.id.vContactUs);
		Activity contact = next(setting);
		assertTrue(contact instanceof SettingContactUsActivity);
		assertTrue(shows(contact, "当前版本 1.0"));

		click(setting, R.id.vModifyPassword);
		assertTrue(next(setting) instanceof ModifyPasswordActivity);

		// Logout clears the stored token and the login flag and finishes settings; until waits
		// because the finish may come after the click returns.
		click(setting, R.id.btnLogout);
		assertNull(LoginUser.i().getToken());
		assertFalse(EventApplication.i().IsLogined());
		assertTrue(until(setting::isFinishing));
	}

	@Test
	public void aFileDownloadedAfterClearingTheCacheIsStillCachedOnALaterStart() {
		String url = "http://127.0.0.1:9180/img/ev1002.png";
		// Clearing first makes the download below the thing that fills the cache entry. launchHome
		// then stands for a later start, and the key must still be there after it.
		click(setting(), R.id.vClearCache);
		// A one-element array lets the anonymous listener set a flag that the lambda reads; the
		// flag is set true only when errorNo is 0.
		boolean[] done = { false };
		ApiKit.downloadFile(url, new BaseDownloadListener(url) {
			@Override
			public void onDownloadEnd(int errorNo, byte[] bytes) { done[0] = errorNo == 0; }
		});
		assertTrue(until(() -> done[0]));
		launchHome();
		assertTrue(FileCacheManager.i().containsKey(url));
	}

	@Test
	public void versionCheckFromSettingOffersOptionalForcedOrNoUpdate() {
		// The saved record is restored in finally even if an assertion fails, so the server's
		// version stays the same for other tests.
		String[] was = record("");
		try {
			SettingActivity setting = setting();
			// The notice is sent with a literal backslash-n and must reach the dialog as a real
			// line break, as checked two lines below.
			record("1.0 - 新版本\\n修复问题");
			click(setting, R.id.vCheckVersion);
			Dialog optional = dialog("版本更新");
			assertTrue(texts(optional).contains("新版本\n修复问题"));
			assertTrue(texts(optional).contains("以后再说"));
			// The confirm button only closes this dialog; the optional dialog also offers "以后再说".
			press(optional, R.id.btn_dialog_confirm);
			assertFalse(optional.isShowing());

			// With latest 0.9, below the app's 1.0, no new dialog appears: after 1.5 s of idling,
			// the latest dialog is still the optional one dismissed above.
			record("0.9 -");
			click(setting, R.id.vCheckVersion);
			StartExample.idleUntil(() -> false, 1500);
			assertSame(optional, ShadowDialog.getLatestDialog());

			// Latest 1.1 with minimum 1.0 gives the forced dialog, and the app is then not
			// executable. Its confirm button kills the process and finishes settings.
			record("1.1 1.0");
			click(setting, R.id.vCheckVersion);
			Dialog forced = dialog("版本已过期");
			assertTrue(texts(forced).contains("马上更新"));
			assertFalse(EventApplication.i().isExecutable());
			press(forced, R.id.btn_dialog_confirm);
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			assertTrue(setting.isFinishing());
			// The host tears the application down once more, which a killed process never sees.
			NetworkManager.i().registerNetworkObserver(EventApplication.i());
		} finally {
			// Runs even after the process-kill step above, so the record is put back whatever
			// happens.
			restore(was);
		}
	}

	@Test
	public void forcedUpdateAtHomeStartResumesAPartialDownloadAndHandsItToTheInstaller() throws Exception {
		String[] was = record("");
		try {
			String[] now = record("1.1 1.0");
			// The package is fetched from the url in the record and only its first half is
			// written. For example, a 1,000,000-byte package leaves 500,000 bytes, so the app
			// finds a partial file to resume from.
			byte[] served = fetch(now[3]);
			Files.write(apk().toPath(), java.util.Arrays.copyOf(served, served.length / 2));
			// The progress dialog is a shared static; nulling it makes the later checks see the
			// one this start creates, not one left over from an earlier test.
			ApiKit.mProgressBar = null;
			Activity home = launchHome();
			Dialog forced = dialog("版本已过期");
			// The forced check comes before login, so the app is still a guest while the dialog
			// shows.
			assertFalse(EventApplication.i().IsLogined());
			// In the forced dialog the cancel button leads on to the download. The next dialog
			// reports the existing file, and its confirm continues from it.
			press(forced, R.id.btn_dialog_cancel);
			Dialog exists = dialog("检测到存在安装文件");
			press(exists, R.id.btn_dialog_confirm);	// 继续
			assertTrue(texts(ApiKit.mProgressBar).contains("版本升级"));
			// The md5 check after this proves that the resumed bytes joined onto the half written
			// above form the exact served package.
			Intent install = installer();
			assertEquals(Uri.fromFile(apk()), install.getData());
			assertEquals(now[4], Util.getFileMD5(apk()));
			assertTrue(texts(ApiKit.mProgressBar).contains("100%"));
			// Destroying home and launching again checks two things: a second start offers the
			// update again, and the progress dialog then belongs to the new activity, not the
			// destroyed one.
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
			Activity again = launchHome();	// a later start: the update is offered again, the file is there
			press(dialog("版本已过期"), R.id.btn_dialog_cancel);
			press(dialog("检测到存在安装文件"), R.id.btn_dialog_confirm);	// 继续
			assertSame(again, ((ContextWrapper) ApiKit.mProgressBar.getContext()).getBaseContext());
		} finally {
			restore(was);
			apk().delete();
		}
	}

	@Test
	public void aWrongMd5ShowsUpdateFailedAndRetryDownloadsAgain() throws Exception {
		String[] was = record("");
		try {
			String[] now = record("1.1 1.0");
			// 1000 zero bytes cannot be the start of the package, so the finished file fails the
			// md5 check: the app deletes it and shows the failure dialog.
			Files.write(apk().toPath(), new byte[1000]);	// a broken partial file
			ApiKit.mProgressBar = null;
			launchHome();
			press(dialog("版本已过期"), R.id.btn_dialog_cancel);
			press(dialog("检测到存在安装文件"), R.id.btn_dialog_confirm);	// 继续
			Dialog failed = dialog("更新失败");
			assertFalse(apk().exists());
			// A fresh download after retry must again reach the installer and match the record's
			// md5.
			press(failed, R.id.btn_dialog_cancel);	// 重试
			installer();
			assertEquals(now[4], Util.getFileMD5(apk()));
		} finally {
			restore(was);
			apk().delete();
		}
	}

	@Test
	public void aDownloadTheServerRefusesClosesTheProgressAndShowsUpdateFailed() throws Exception {
		String[] was = record("");
		try {
			record("1.1 1.0");
			// 300 × 1024 = 307,200 bytes are already present. The server refuses the continuation,
			// and the progress dialog must be closed while the failure dialog shows.
			Files.write(apk().toPath(), new byte[300 * 1024]);	// left by an earlier, larger package: nothing follows it
			ApiKit.mProgressBar = null;
			launchHome();
			press(dialog("版本已过期"), R.id.btn_dialog_cancel);
			press(dialog("检测到存在安装文件"), R.id.btn_dialog_confirm);	// 继续
			dialog("更新失败");
			assertFalse(ApiKit.mProgressBar.isShowing());
		} finally {
			restore(was);
			apk().delete();
		}
	}

	@Test
	public void serviceTermAndEventSpreadShowTheirAssets() throws Exception {
		// As a guest, the personal page offers login, and the service terms are reached through
		// login and then register.
		HomeActivity home = home(null);
		click(home, R.id.imgPersonal);
		Activity personal = next(home);
		click(personal, R.id.txtLogin);
		Activity login = next(personal);
		click(login, R.id.txtRegister);
		Activity register = next(login);
		click(register, R.id.txtServiceTerm);
		Activity term = next(register);
		assertTrue(term instanceof ServiceTermActivity);
		// until is needed because the terms text appears only after the page finishes loading.
		assertTrue(until(() -> shows(term, "凑热闹服务协议")));
		assertTrue(shows(term, "服务协议"));

		// Home is still alive under the pushed screens, so its event item opens a detail. The menu
		// is used only after the detail's main view becomes visible.
		assertTrue(home.findViewById(R.id.vEvent).performClick());
		Activity detail = next(home);
		assertTrue(until(() -> detail.findViewById(R.id.vMain).getVisibility() == View.VISIBLE));
		PublishTest.menu(detail, "推广");
		Activity spread = next(detail);
		assertTrue(shows(spread, "活动推广"));
		WebView page = spread.findViewById(R.id.wvSpreadContent);
		// Two checks are made: the WebView's last URL must be the bundled asset, and the asset is
		// read directly to confirm that it holds the page title.
		assertEquals("file:///android_asset/event_spread.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream in = spread.getAssets().open("event_spread.html")) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("活动推广"));
		}
	}

	private static Intent installer() {
		// Each poll takes the next started intent, which consumes it; intents other than
		// ACTION_VIEW are skipped. The first view intent found is kept and ends the wait, and the
		// 20 s limit leaves time for the download.
		Intent[] found = new Intent[1];
		assertTrue(StartExample.idleUntil(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) found[0] = i;
			return found[0] != null;
		}, 20000));
		// This is the MIME type of an Android package, so the intent must be an install request
		// and not some other view.
		assertEquals("application/vnd.android.package-archive", found[0].getType());
		return found[0];
	}

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole response into memory, which gives the exact bytes the server serves at
		// that url.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
