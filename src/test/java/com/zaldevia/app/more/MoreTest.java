/*
 * Robolectric tests for the More tab of the tabbed home screen. Each test starts the tab host,
 * switches to the fifth tab and then drives the card, the link list, the QR popups, the cache and
 * update buttons, chat settings, logout and back. The static tab field is set by openMore and by
 * cardAndLinkList, and other test classes read it after calling openMoreAsUser, so one of these
 * must run before tab is used. Started activities are checked with next and dialogs through the
 * latest shown dialog, so each assertion relies on the click just before it being the most recent
 * one.
 */
package com.zaldevia.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chatuidemo.activity.MainActivity;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.utils.MySharedPreferences;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.home.HomeBaseActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {
	/**
	 * Tab host of the most recently started app. It is static so PersonInfoTest can find
	 * activities that the host starts after it calls openMoreAsUser.
	 */
	public static BaseTabActivity tab;

	/** Stores the account (null: none, so the guest), starts the app and opens the More tab. */
	public static MoreBaseActivity openMore(String user, String password) {
		tab = startTabs(user, password);
		// main_tab_but5 is the More tab button, and the click makes More the host's current
		// activity.
		tab.findViewById(R.id.main_tab_but5).performClick();
		idleUntil(() -> true);
		// The cast throws ClassCastException if More is not yet the current activity.
		return (MoreBaseActivity) tab.getCurrentActivity();
	}

	/** More as 1002, its link list loaded. */
	public static View openMoreAsUser() {
		// These credentials are backend account 1002, whose card values cardAndLinkList checks.
		MoreBaseActivity more = openMore("13800000002", "lx2024");
		ListView links = (ListView) more.findViewById(R.id.more_listview);
		// The adapter is set once the link list has loaded, so callers start on a loaded screen.
		idleUntil(() -> links.getAdapter() != null);
		// Returns the content view, which is the root the tests search for buttons and texts.
		return more.findViewById(R.id.content);
	}

	@Test
	public void guestGetsTheWarningWhoseButtonOpensLogin() {
		MoreBaseActivity more = openMore(null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(more.getString(R.string.app_warn_login_msg), text(dialog.getWindow().getDecorView(), R.id.dialog_message));
		// A guest's screen has no user name view, so findViewById gives null rather than an empty
		// text.
		assertEquals(null, more.findViewById(R.id.more_user_name));
		// Confirming the login warning opens LoginActivity and finishes More, so a guest cannot
		// stay on it.
		clickDialog(R.id.dialog_btn_ok);
		next(more, LoginActivity.class);
		assertTrue(more.isFinishing());
	}

	@Test
	public void cardAndLinkList() {
		tab = startTabs("13800000002", "lx2024");
		// Clearing the chosen city before the tab opens makes the card load with no city set.
		BaseApp.sCityData = null;// no city chosen yet
		tab.findViewById(R.id.main_tab_but5).performClick();
		// Unlike openMore, this waits for the switch, because the cast below it needs More to be
		// current.
		idleUntil(() -> tab.getCurrentActivity() instanceof MoreBaseActivity);
		View root = tab.getCurrentActivity().findViewById(R.id.content);
		idleUntil(() -> ((ListView) root.findViewById(R.id.more_listview)).getAdapter() != null);
		assertEquals("林晓", text(root, R.id.more_user_name));
		assertEquals("云顶科技产品经理", text(root, R.id.more_user_sign));
		assertEquals("厦门云顶科技有限公司", text(root, R.id.more_com_name));
		assertEquals(View.VISIBLE, root.findViewById(R.id.more_mycom_zone).getVisibility());
		ListView links = (ListView) root.findViewById(R.id.more_listview);
		// The backend returns three links, and position 1 is the help page, which WebViewActivity
		// receives as url and title extras.
		assertEquals(3, links.getAdapter().getCount());
		links.performItemClick(null, 1, 0);
		WebViewActivity web = next(tab, WebViewActivity.class);
		assertEquals("http://www.app-service.example/help.html", web.getIntent().getStringExtra("url"));
		assertEquals("使用帮助", web.getIntent().getStringExtra("title"));
	}

	/**
	 * Clicks a QR button, checks that a popup shows, and reads the URI the image loader has for
	 * its image. It then taps the popup's content, which must close it, and returns the URI so
	 * callers can check its start.
	 */
	static String qrcodeShown(View root, int button) {
		root.findViewById(button).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		String uri = BaseActivity.imageLoader.getLoadingUriForView((android.widget.ImageView) pop.getContentView().findViewById(R.id.pop_qrcode_img));
		pop.getContentView().performClick();
		assertFalse(pop.isShowing());
		return uri;
	}

	@Test
	public void qrCodesAndPages() {
		View root = openMoreAsUser();
		// The person code is named by user id and the company code by company code, both on the
		// backend's resource host.
		assertTrue(qrcodeShown(root, R.id.more_btn_myqrcode).startsWith("http://res.app-service.example/qr/person/1002.png"));
		assertTrue(qrcodeShown(root, R.id.more_btn_comqrcode1).startsWith("http://res.app-service.example/qr/company/xm0002.png"));
		// Tapping the photo opens the person page in the generic fragment host.
		root.findViewById(R.id.more_user_photo).performClick();
		BaseFragmentActivity page = next(tab, BaseFragmentActivity.class);
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WeiboPersonBaseFragment);
		root.findViewById(R.id.more_btn_weibo_com1).performClick();
		page = next(tab, BaseFragmentActivity.class);
		Fragment com = page.getSupportFragmentManager().findFragmentById(R.id.content);
		assertTrue(com instanceof WeiboComBaseFragment);
		// The company page gets its code as the "id" argument, in upper case, while the QR path
		// above uses lower case.
		assertEquals("XM0002", com.getArguments().getString("id"));
	}

	@Test
	public void editMyInfoAndTheCardShowsItOnReturn() {
		View root = openMoreAsUser();
		MoreBaseActivity more = (MoreBaseActivity) tab.getCurrentActivity();
		root.findViewById(R.id.more_btn_weibo_person).performClick();
		// The edit screen is started for a result, so the test takes its intent from the shadow
		// and builds the activity by hand.
		Intent request = shadowOf((Activity) more).getNextStartedActivityForResult().intent;
		BaseFragmentActivity editor = Robolectric.buildActivity(BaseFragmentActivity.class, request).setup().get();
		editor.findViewById(R.id.user_item_name).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("林小晓");
		clickDialog(R.id.dialog_btn_ok);
		// The editor sets RESULT_OK once the new name is saved, and only then is the result handed
		// back to More.
		idleUntil(() -> shadowOf(editor).getResultCode() == Activity.RESULT_OK);
		// The result is delivered with null data, so More must fetch the card again to show the
		// new name.
		shadowOf((Activity) more).receiveResult(request, Activity.RESULT_OK, null);
		idleUntil(() -> true);
		assertEquals("林小晓", text(root, R.id.more_user_name));
	}

	@Test
	public void clearCacheAndCheckUpdate() {
		View root = openMoreAsUser();
		root.findViewById(R.id.more_clear).performClick();
		assertEquals("清除缓存成功", toast());
		// Resetting the toasts makes the next toast() read the update answer and not the cache
		// one.
		ShadowToast.reset();
		root.findViewById(R.id.more_update).performClick();
		assertEquals(root.getContext().getString(R.string.app_yourapp_is_new), toast());
		ShadowToast.reset();
		ConnectivityManager cm = (ConnectivityManager) root.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same update button shows the net error text instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		root.findViewById(R.id.more_update).performClick();
		assertEquals(root.getContext().getString(R.string.app_net_exc), toast());
	}

	@Test
	public void chatSettingsOpensChatAtItsThirdPage() {
		View root = openMoreAsUser();
		root.findViewById(R.id.more_chat_set).performClick();
		MainActivity chat = next(tab, MainActivity.class);
		// The chat activity receives its page index as pos, and 2 is its third page.
		assertEquals(2, chat.getIntent().getIntExtra("pos", -1));
	}

	@Test
	public void logoutClearsTheAccountAndOpensLogin() {
		View root = openMoreAsUser();
		MoreBaseActivity more = (MoreBaseActivity) tab.getCurrentActivity();
		MySharedPreferences prefs = new MySharedPreferences(more);
		root.findViewById(R.id.more_btn_login).performClick();
		// Cancelling the logout dialog leaves the stored account as it was.
		clickDialog(R.id.dialog_btn_cancel);
		assertEquals("13800000002", prefs.getUser());
		root.findViewById(R.id.more_btn_login).performClick();
		clickDialog(R.id.dialog_btn_ok);
		next(tab, LoginActivity.class);
		// Confirming clears user and password to empty strings, turns off the login flag and sets
		// the logout flag.
		assertEquals("", prefs.getUser());
		assertEquals("", prefs.getPassword());
		assertFalse(prefs.getUserLogin());
		assertTrue(prefs.getLoginOut());
		assertTrue(more.isFinishing());
	}

	@Test
	public void backReturnsToHome() {
		openMoreAsUser();
		// Back from More stays inside the same host and switches to the home activity.
		tab.getCurrentActivity().onBackPressed();
		assertTrue(tab.getCurrentActivity() instanceof HomeBaseActivity);
	}
}
