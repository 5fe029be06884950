package com.zaldevia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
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

	/** Waits for the activity to start another one, and starts that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] intent = new Intent[1];
		idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertTrue(intent[0].getComponent().getClassName(), intent[0].getComponent().getClassName().equals(expected.getName()));
		return (T) Robolectric.buildActivity(expected, intent[0]).setup().get();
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
}
