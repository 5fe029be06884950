package com.zaldevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.loading.FirstLoadingActivity;
import com.zaldevia.app.user.LoginActivity;

import java.time.Duration;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a user does: the backend replacement on a free loopback port (the JVM
 * proxy settings point the app's URLs at it), then the manifest's launcher activity, hosted by
 * Robolectric. Each activity the app starts is started in turn; on the first-run guide it taps the
 * last page's button and on the login screen it logs in with the guest account, until the main
 * tab screen shows; then it prints the visible screen. Not matched by surefire's default includes,
 * so `mvn test` skips it; run it with
 *   mvn -q -B test -Dtest=AppMain            (-Dapp.seconds=N keeps the main looper running N s more)
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(AppMain.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Backend server = Backend.startWithProxy();
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			Activity a = start(intent);
			Activity tapped = null;
			long until = System.currentTimeMillis() + 30000;
			while (!(a instanceof BaseTabActivity) && System.currentTimeMillis() < until) {
				idle();
				if (a == tapped) {
					// wait for the screen's answer
				} else if (a instanceof FirstLoadingActivity) {
					tapped = a;
					ViewPager pager = (ViewPager) a.findViewById(R.id.loading_viewpager);
					pager.setCurrentItem(pager.getAdapter().getCount() - 1);
					idle();
					a.findViewById(R.id.loading_btn_enter).performClick();
				} else if (a instanceof LoginActivity) {
					tapped = a;
					((EditText) a.findViewById(R.id.login_edit_user)).setText("13000000000");
					((EditText) a.findViewById(R.id.login_edit_password)).setText("123456");
					a.findViewById(R.id.login_btn_login).performClick();
				}
				Intent next = shadowOf(a).getNextStartedActivity();
				if (next != null) a = start(next);
			}
			long more = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 1L);
			do {
				idle();
			} while (System.currentTimeMillis() < more);
			System.out.println("Started " + a.getClass().getName() + " (" + a.getTitle() + ")");
			dump(a.getWindow().getDecorView(), "");
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("-> " + cls.getSimpleName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(50);
	}

	static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (v.getId() != View.NO_ID) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = " #0x" + Integer.toHexString(v.getId());
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
		}
	}
}
