package belveto.event;

import android.app.Activity;

import org.junit.Test;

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
	public void aStoredTokenLogsInOnStart() {
		home("13800000001");
		assertEquals("小明", belveto.event.sharedpref.LoginUser.i().getUsername());
	}
}
