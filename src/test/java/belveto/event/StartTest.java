package belveto.event;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import com.syrarel.acommon.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import belveto.event.ui.HomeActivity;
import belveto.event.ui.WelcomeActivity;
import belveto.start.StartExample;

import static org.junit.Assert.*;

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
}
