package belveto.event;

import android.app.Activity;
import android.app.Dialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import belveto.event.sharedpref.LoginUser;
import belveto.event.sharedpref.Setting;
import belveto.event.ui.EventAlarmReceiver;
import belveto.event.ui.HomeActivity;
import belveto.server.BelveToServer;
import belveto.start.StartExample;

import static org.junit.Assert.assertTrue;

/** Starts the server stand-in once, and the app as the program joins it: Welcome, then Home. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@BeforeClass
	public static void server() {
		StartExample.startServer();
	}

	/** The preference singletons and the alarm receiver's alarm service outlive an application in the host: each test starts with its own. */
	@Before
	public void freshPreferences() throws Exception {
		LoginUser.instance = null;
		for (java.lang.reflect.Field kept : new java.lang.reflect.Field[] { Setting.class.getDeclaredField("instance"), EventAlarmReceiver.class.getDeclaredField("alarmManager") }) {
			kept.setAccessible(true);
			kept.set(null, null);
		}
	}

	/** The app from its start to Home with its events shown; logged in by the app's token login when a demo user's mobile is given. */
	protected static HomeActivity home(String mobile) {
		if (mobile != null) {
			LoginUser.i().setToken("demo-token-" + mobile);
		}
		HomeActivity home = launchHome();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lstHomeView);
		assertTrue(until(() -> EventApplication.i().IsLogined() == (mobile != null) && list.getRefreshableView().getAdapter().getCount() > 2));
		return home;
	}

	/** The app launched, and the screen that Welcome opens once its time is up. */
	protected static <T extends Activity> T launchHome() {
		Activity welcome = StartExample.launch();
		StartExample.idleFor(2500);
		return next(welcome);
	}

	/** The visible texts of a dialog, a line each. */
	protected static String texts(Dialog dialog) {
		return String.join("\n", StartExample.texts(dialog.getWindow().getDecorView()));
	}

	protected static boolean until(BooleanSupplier condition) {
		return StartExample.idleUntil(condition, 10000);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		return (T) StartExample.next(from);
	}

	protected static void click(Activity screen, int id) {
		assertTrue(screen.findViewById(id).performClick());
		StartExample.idleFor(100);
	}

	protected static boolean shows(Activity screen, String text) {
		return StartExample.texts(screen).stream().anyMatch(shown -> shown.contains(text));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String console(String line) {
		return BelveToServer.command(line);
	}
}
