/*
 * Robolectric tests of the start flow that LoadingActivity leads. On the first run it opens the
 * guide pager, which leads either to login through its button or to a guest login by overscrolling
 * the last page. On later runs it logs in as the guest or with the stored account and opens
 * BaseTabActivity. It opens LoginActivity instead when the stored login is refused or the backend
 * cannot be reached. prefs writes the same preferences the app reads, so a test can set the
 * first-run flag and the stored account before a start.
 */
package com.zaldevia.app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.my.utils.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	private static MySharedPreferences prefs() {
		// A new wrapper on the application context on every call, so it sees what the app stored.
		return new MySharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstRunShowsTheGuideWhoseButtonOpensLogin() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		FirstLoadingActivity guide = next(splash, FirstLoadingActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.loading_viewpager);
		// There are three guide pages; the loop moves to pages 1 and 2 and idles after each move.
		assertEquals(3, pager.getAdapter().getCount());
		for (int i = 1; i < 3; i++) {
			pager.setCurrentItem(i);
			idleUntil(() -> true);
		}
		guide.findViewById(R.id.loading_btn_enter).performClick();
		next(guide, LoginActivity.class);
		// Leaving the guide through its button clears the first-run flag.
		assertTrue(!prefs().isFirst(guide));
	}

	@Test
	public void draggingPastTheLastGuidePageLogsInAsGuestAndOpensTheTabs() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		FirstLoadingActivity guide = next(splash, FirstLoadingActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.loading_viewpager);
		// The last page is shown without animation, so the drags below overscroll past it.
		pager.setCurrentItem(2, false);
		idleUntil(() -> true);
		pager.beginFakeDrag();
		for (int i = 0; i < 5; i++) {
			// Five drags of -40 px pull past the last page, and that starts the guest login.
			pager.fakeDragBy(-40);
		}
		assertTrue(guide.isGOhome);// the login is under way: more overscroll starts no second one
		next(guide, BaseTabActivity.class);
		assertEquals("13000000000", LoginBean.getInstance().name);
	}

	@Test
	public void laterRunLogsInAsGuestAndOpensTheTabs() {
		startTabs(null, null);
		assertEquals("13000000000", LoginBean.getInstance().PHONE_NUMBER);
	}

	@Test
	public void laterRunLogsInWithTheStoredAccount() {
		startTabs("13800000002", "lx2024");
		assertEquals("林晓", LoginBean.getInstance().name);
	}

	@Test
	public void refusedStoredLoginOrNetworkErrorAtStartOpensLogin() {
		// First run marked done and a stored login with a wrong password, so the stored login is
		// refused and login opens.
		prefs().setFirstDone(RuntimeEnvironment.getApplication());
		prefs().putUserLogin(true);
		prefs().putUser("13800000002");
		prefs().putPassword("changed");
		next(Robolectric.buildActivity(LoadingActivity.class).setup().get(), LoginActivity.class);
		// With the backend stopped, the next start shows the network-error toast and then opens
		// login.
		server.stop();
		Context ctx = RuntimeEnvironment.getApplication();
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(ctx.getString(R.string.app_net_exc), toast());
		next(splash, LoginActivity.class);
	}
}
