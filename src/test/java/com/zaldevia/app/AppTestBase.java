package com.zaldevia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.my.utils.MySharedPreferences;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.loading.LoadingActivity;
import com.zaldevia.app.view.CustomDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Base of the app's tests: the backend replacement runs on a loopback port for each test and the
 * JVM proxy settings point the app's fixed URLs at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend server;

	@Before
	public void startServer() throws Exception {
		server = Backend.startWithProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long until = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one and returns that one's intent. */
	public static Intent nextIntent(Activity from) {
		Intent[] intent = new Intent[1];
		idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** Waits for the activity to start another one, and starts that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = nextIntent(from);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Starts the app from its splash (first run done) to the tab screen, logged in as phone (null: the guest). */
	public static BaseTabActivity startTabs(String phone, String password) {
		Context ctx = RuntimeEnvironment.getApplication();
		MySharedPreferences prefs = new MySharedPreferences(ctx);
		prefs.setFirstDone(ctx);
		if (phone != null) {
			prefs.putUserLogin(true);
			prefs.putUser(phone);
			prefs.putPassword(password);
		}
		return next(Robolectric.buildActivity(LoadingActivity.class).setup().get(), BaseTabActivity.class);
	}

	/** Waits for a toast and returns its text. */
	public static String toast() {
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Answers the request that the current tab's activity started for a result (the tab activity
	 * records it), as the system does: through the tab activity to that child.
	 */
	@SuppressWarnings("deprecation")
	public static void tabResult(TabActivity tab, int resultCode, Intent data) {
		IntentForResult request = ((ShadowActivity) Shadow.extract(tab)).getNextStartedActivityForResult();
		ReflectionHelpers.callInstanceMethod(Activity.class, tab, "dispatchActivityResult",
				ClassParameter.from(String.class, tab.getTabHost().getCurrentTabTag()),
				ClassParameter.from(int.class, request.requestCode), ClassParameter.from(int.class, resultCode),
				ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "result"));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Drags the view by dy px and lets go: down from y 10 (dy > 0, refresh) or up to y 10 (dy < 0, load more). */
	public static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int from = dy > 0 ? 10 : 10 - dy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, from + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, from + dy, 0));
	}

	/** The latest CustomDialog on show (waits for one). */
	public static Dialog dialog() {
		Dialog[] shown = new Dialog[1];
		idleUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof CustomDialog && d.isShowing()).reduce((a, b) -> b).orElse(null)) != null);
		return shown[0];
	}

	/** Taps a button (R.id.dialog_btn_ok or dialog_btn_cancel) of the latest CustomDialog on show. */
	public static void clickDialog(int button) {
		dialog().findViewById(button).performClick();
	}

	/** Data rows of a list view, its header and footer rows left out (0 while it or its adapter is missing). */
	public static int rows(View list) {
		ListView l = (ListView) list;
		return l == null || l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The list's last row: the footer that loads the next page when tapped. */
	public static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
