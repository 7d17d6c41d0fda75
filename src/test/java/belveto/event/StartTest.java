package belveto.event;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.syrarel.acommon.network.NetworkKit;
import com.syrarel.acommon.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import BelveTo.Common.BelveToApi;
import belveto.event.sharedpref.LoginUser;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.WelcomeActivity;
import belveto.start.StartExample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
	@Test
	public void welcomeConnectsAsGuestAndOpensHomeWithTheHomeTopicsEvents() {
		Activity welcome = StartExample.launch();
		assertTrue(welcome instanceof WelcomeActivity);
		assertTrue(shows(welcome, "凑热闹"));
		StartExample.idleFor(2500);
		Activity home = next(welcome);
		assertTrue(home instanceof HomeActivity);
		assertTrue(until(() -> shows(home, "星海广场周末市集")));
		assertFalse(EventApplication.i().IsLogined());
	}

	@Test
	public void backOnWelcomeBeforeItsTimeIsUpOpensNothing() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		welcome.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(welcome.get().isFinishing());
		welcome.pause().stop().destroy();	// what the system does with a finished screen
		StartExample.idleFor(2500);
		assertSame(welcome.get(), next(welcome.get()));
	}

	@Test
	public void aStoredTokenLogsInOnStart() {
		home("13800000001");
		assertEquals("小明", belveto.event.sharedpref.LoginUser.i().getUsername());
	}

	/** Nothing answers at 127.0.0.2: the application, created by the launch, toasts and ends the program; so does Welcome. */
	@Test
	@LazyApplication(LazyApplication.LazyLoad.ON)
	public void withNoServerAnsweringTheStartToastsFinishesAndEnds() {
		String ip = System.getProperty("belveto.server.ip");
		System.setProperty("belveto.server.ip", "127.0.0.2");
		try {
			Activity welcome = StartExample.launch();
			assertEquals("与服务器连接失败。请检查网络设置。", toast());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			StartExample.idleFor(2500);
			assertTrue(welcome.isFinishing());
			assertSame(welcome, next(welcome));
		} finally {
			System.setProperty("belveto.server.ip", ip);
			// The host tears the application down once more, which a killed process never sees.
			NetworkManager.i().registerNetworkObserver(EventApplication.i());
		}
	}

	/** The network drops and comes back before any screen is up (a process started for a reminder): the app logs in by its stored token; a login elsewhere then leaves it a guest. */
	@Test
	public void aNetworkBackBeforeAnyScreenLogsInAndALoginElsewhereThenLeavesAGuest() throws Exception {
		LoginUser.i().setToken("demo-token-13800000002");
		network(NetworkInfo.State.DISCONNECTED);
		network(NetworkInfo.State.CONNECTED);
		assertTrue(until(() -> EventApplication.i().IsLogined()));
		assertTrue(console("elsewhere 13800000002").contains("-2"));
		assertTrue(until(() -> !EventApplication.i().IsLogined() && !BelveToApi.IsDisconnected()));
	}

	/** The mobile network in the state given, as the connectivity service the app reads reports it. */
	private static void network(NetworkInfo.State state) throws Exception {
		java.lang.reflect.Field read = NetworkKit.class.getDeclaredField("mConnectivityManager");
		read.setAccessible(true);
		shadowOf((ConnectivityManager) read.get(null)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StartExample.idleFor(100);
	}
}
