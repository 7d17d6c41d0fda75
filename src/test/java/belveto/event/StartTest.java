package belveto.event;

import android.app.Activity;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belveto.event.dto.EventDto;
import belveto.start.StartExample;
import belveto.event.ui.HomeActivity;
import belveto.event.ui.WelcomeActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() {
		StartExample.startServer();
	}

	@Test
	public void welcomeConnectsAndOpensHomeWithTheHomeTopicsEvents() {
		Activity welcome = StartExample.launch();
		assertTrue(welcome instanceof WelcomeActivity);
		StartExample.idleFor(2500);
		Activity home = StartExample.next(welcome);
		assertTrue(home instanceof HomeActivity);
		PullToRefreshListView list = home.findViewById(R.id.lstHomeView);
		ListAdapter rows = list.getRefreshableView().getAdapter();
		assertTrue(StartExample.idleUntil(() -> rows.getCount() > 10, 5000));
		StartExample.print(home);
		System.out.println(((EventDto) rows.getItem(2)).getEventname());
	}
}
