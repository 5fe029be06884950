/*
 * Drives the app's account screens end to end through real views: logging in as a guest or
 * silently at start, three-step registration, forgotten and changed passwords, the user center's
 * name, signature, sex, photo and city edits, and the favourites list. Each test reaches its
 * screen through the tab activity, types into fields with setText, clicks, and compares the toast
 * or the shared LoginBean state, with idleUntil waiting out work that lands later on the looper.
 * Results of activities started for a result are handed back by hand with back(), innermost first.
 * The server field supplies the auth codes the screens expect and can be stopped to force a
 * network failure.
 */
package com.zaldevia.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.my.base.BaseFragmentActivity;
import com.my.utils.MySharedPreferences;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.loading.LoadingActivity;
import com.zaldevia.app.upload.SelectPicPopupWindow;

import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same preferences the app writes, so a test can check that a login was remembered
	 * beyond the in-memory LoginBean.
	 */
	private final MySharedPreferences prefs = new MySharedPreferences(ctx);

	/**
	 * A tab click does not return the tab's activity, so this waits until the tab host reports a
	 * current activity and then returns it.
	 */
	private static Activity tab(BaseTabActivity tabs, int button) {
		tabs.findViewById(button).performClick();
		idleUntil(() -> tabs.getCurrentActivity() != null);
		return tabs.getCurrentActivity();
	}

	/** Clicks the view and returns the toast it leads to. */
	private static String click(View v) {
		// Resetting first makes toast() report only what this click produced; without it, a click
		// that shows nothing would return the previous message.
		ShadowToast.reset();
		v.performClick();
		return toast();
	}

	/**
	 * Sets the text directly, with no key or IME events, so an editor action has to be sent
	 * separately, as the change-password test does.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The user center as More's "edit my info" opens it for 1002, once its province list is in. */
	private UserCenterFragment userCenter() {
		Activity more = tab(startTabs("13800000002", "lx2024"), R.id.main_tab_but5);
		// The More tab's button can be absent right after the tab opens, so the click waits for
		// it.
		idleUntil(() -> more.findViewById(R.id.more_btn_weibo_person) != null);
		more.findViewById(R.id.more_btn_weibo_person).performClick();
		BaseFragmentActivity host = next(more, BaseFragmentActivity.class);
		// The cast only holds while the user center is the fragment placed in R.id.content of the
		// host.
		UserCenterFragment center = (UserCenterFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
		// The city wheels later read this province list, so the helper returns only once it is
		// set.
		idleUntil(() -> center.mListBeanProvince != null);
		return center;
	}

	/** The login screen as the guest reaches it: More's warning. */
	private LoginActivity loginScreen() {
		// With null credentials the start is a guest's; More then shows a warning dialog whose OK
		// opens the login screen.
		Activity more = tab(startTabs(null, null), R.id.main_tab_but5);
		clickDialog(R.id.dialog_btn_ok);
		return next(more, LoginActivity.class);
	}

	/** Hands the finished activity's result to the one that started it for a result. */
	private static void back(Activity caller, Activity done) {
		// Robolectric needs the finished activity's intent to match one the caller started for a
		// result; the finishing check guards against handing over a result that was never set.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static void logIn(LoginActivity login, String user, String password) {
		type(login, R.id.login_edit_user, user);
		type(login, R.id.login_edit_password, password);
		login.findViewById(R.id.login_btn_login).performClick();
	}

	@Test
	public void loginFromTheGuestWarningOpensTheTabsAndTheNextStartLogsInSilently() {
		LoginActivity login = loginScreen();
		logIn(login, "13800000002", "lx2024");
		next(login, BaseTabActivity.class);
		assertEquals("林晓", LoginBean.getInstance().name);
		assertTrue(prefs.getUserLogin());
		// Only the in-memory state is cleared; the remembered login in preferences stays, which is
		// what lets the new LoadingActivity reach the tabs as personId 1002 without the login
		// screen.
		LoginBean.logout();// the app ends; its next start
		next(Robolectric.buildActivity(LoadingActivity.class).setup().get(), BaseTabActivity.class);
		assertEquals("1002", LoginBean.getPersonId());
	}

	@Test
	public void loginShowsItsMessagesAndAFailureKeepsTheAccount() {
		LoginActivity login = loginScreen();
		assertEquals(ctx.getString(R.string.user_user_empty), click(login.findViewById(R.id.login_btn_login)));
		type(login, R.id.login_edit_user, "13800000002");
		// A password of one space is refused as empty, so the check ignores surrounding
		// whitespace.
		type(login, R.id.login_edit_password, " ");
		assertEquals(ctx.getString(R.string.user_password_empty), click(login.findViewById(R.id.login_btn_login)));
		type(login, R.id.login_edit_password, "wrong");
		assertEquals("密码错误", click(login.findViewById(R.id.login_btn_login)));
		// A refused login leaves the bean's earlier phone number in place, and parsing a success
		// reply with an empty value returns null without touching it either.
		assertEquals("13000000000", LoginBean.getInstance().PHONE_NUMBER);
		assertEquals(null, LoginBean.parse("{\"resultCode\":\"SUCCESS\",\"value\":\"\"}"));
		assertEquals("13000000000", LoginBean.getInstance().PHONE_NUMBER);
	}

	@Test
	public void registerInThreeStepsThenLogIn() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_btn_regist).performClick();
		RegistFirstActivity first = next(login, RegistFirstActivity.class);
		type(first, R.id.login_edit_user, "13900000009");
		first.findViewById(R.id.user_btn_regist).performClick();
		RegistSecondActivity second = next(first, RegistSecondActivity.class);
		// The step-two toast ends with the code the server issued for this number; the same code
		// is then typed back.
		assertTrue(toast().endsWith(server.authCode("13900000009")));
		type(second, R.id.login_edit_user, server.authCode("13900000009"));
		second.findViewById(R.id.user_btn_regist).performClick();
		RegistThirdActivity third = next(second, RegistThirdActivity.class);
		assertEquals("+86 13900000009", text(third.getWindow().getDecorView(), R.id.regist_text_mobile));
		type(third, R.id.regist_edit_password, "np2024");
		// Two different passwords are refused with a toast before the form is sent.
		type(third, R.id.regist_edit_password_second, "np2025");
		assertEquals("两次密码不一致", click(third.findViewById(R.id.login_btn_login)));
		type(third, R.id.regist_edit_password_second, "np2024");
		assertEquals("重置密码成功", click(third.findViewById(R.id.login_btn_login)));
		// Results travel back in reverse order of starting, third to second to first to login;
		// afterwards the login form holds the new password, so the button alone logs in.
		back(second, third);
		back(first, second);
		back(login, first);
		assertEquals("np2024", text(login.getWindow().getDecorView(), R.id.login_edit_password));
		login.findViewById(R.id.login_btn_login).performClick();
		next(login, BaseTabActivity.class);
		assertEquals("13900000009", LoginBean.getInstance().PHONE_NUMBER);
	}

	@Test
	public void registrationStepsRefuseEmptyOrWrongFields() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_btn_regist).performClick();
		RegistFirstActivity first = next(login, RegistFirstActivity.class);
		assertEquals(ctx.getString(R.string.user_user_empty), click(first.findViewById(R.id.user_btn_regist)));
		type(first, R.id.login_edit_user, "1390000");
		assertEquals("请输入正确的手机号", click(first.findViewById(R.id.user_btn_regist)));
		type(first, R.id.login_edit_user, "13900000008");
		first.findViewById(R.id.user_btn_regist).performClick();
		RegistSecondActivity second = next(first, RegistSecondActivity.class);
		assertEquals(ctx.getString(R.string.user_code_empty), click(second.findViewById(R.id.user_btn_regist)));
		type(second, R.id.login_edit_user, "000000");
		assertEquals("验证码错误", click(second.findViewById(R.id.user_btn_regist)));
	}

	@Test
	public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_text_forgetpassword).performClick();
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		type(forget, R.id.login_edit_user, "13800000003");
		assertTrue(click(forget.findViewById(R.id.user_btn_getcode)).endsWith(server.authCode("13800000003")));
		type(forget, R.id.user_edit_code, server.authCode("13800000003"));
		forget.findViewById(R.id.user_btn_regist).performClick();
		ForgetResetPasswordActivity reset = next(forget, ForgetResetPasswordActivity.class);
		type(reset, R.id.regist_edit_password, "ch2025");
		type(reset, R.id.regist_edit_password_second, "ch2025");
		assertEquals("重置密码成功", click(reset.findViewById(R.id.login_btn_login)));
		back(forget, reset);
		// Receiving the reset screen's result makes the forgotten-password screen finish as well.
		assertTrue(forget.isFinishing());
		logIn(login, "13800000003", "ch2025");
		next(login, BaseTabActivity.class);
		assertEquals("陈海", LoginBean.getInstance().name);
	}

	@Test
	public void forgottenPasswordRefusesAnUnknownPhoneAndAWrongCode() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_text_forgetpassword).performClick();
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		type(forget, R.id.login_edit_user, "13900000007");
		assertEquals("该手机号尚未注册", click(forget.findViewById(R.id.user_btn_getcode)));
		type(forget, R.id.login_edit_user, "13800000003");
		assertEquals(ctx.getString(R.string.user_code_empty), click(forget.findViewById(R.id.user_btn_regist)));
		type(forget, R.id.user_edit_code, "000000");
		assertEquals("验证码错误", click(forget.findViewById(R.id.user_btn_regist)));
	}

	@Test
	public void changePasswordRefusesAWrongOldOneThenTheNewOneLogsIn() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_btn_forget).performClick();
		ReSetPasswordActivity reset = next(login, ReSetPasswordActivity.class);
		type(reset, R.id.login_edit_user, "13800000002");
		type(reset, R.id.login_edit_password, "wrong");
		// On this screen the code field carries the new password, while the password field carries
		// the old one.
		type(reset, R.id.user_edit_code, "lx2025");
		assertEquals("重置密码失败", click(reset.findViewById(R.id.user_btn_regist)));
		// A refused change must also dismiss the progress dialog, not only show the toast.
		assertFalse(reset.mProgress.isShowing());
		type(reset, R.id.login_edit_password, "lx2024");
		ShadowToast.reset();
		((TextView) reset.findViewById(R.id.login_edit_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("重置密码成功", toast());
		back(login, reset);
		logIn(login, "13800000002", "lx2025");
		next(login, BaseTabActivity.class);
		assertEquals("林晓", LoginBean.getInstance().name);
	}

	@Test
	public void userCenterEditsNameSignatureAndSex() {
		UserCenterFragment center = userCenter();
		View v = center.getView();
		v.findViewById(R.id.user_item_name).performClick();
		((TextView) dialog().findViewById(R.id.dialog_edit)).setText(" ");
		assertEquals("名称不能为空", click(dialog().findViewById(R.id.dialog_btn_ok)));
		v.findViewById(R.id.user_item_name).performClick();
		((TextView) dialog().findViewById(R.id.dialog_edit)).setText("林晓晓");
		clickDialog(R.id.dialog_btn_ok);
		// The name is saved by a request, so the bean and the field change only after it answers.
		idleUntil(() -> "林晓晓".equals(LoginBean.getInstance().name));
		assertEquals("林晓晓", text(v, R.id.user_edit_name));
		v.findViewById(R.id.user_item_sign).performClick();
		((TextView) dialog().findViewById(R.id.dialog_edit)).setText("新签名");
		clickDialog(R.id.dialog_btn_ok);
		idleUntil(() -> "新签名".equals(LoginBean.getInstance().SIGN_STR));
		v.findViewById(R.id.user_item_sex).performClick();
		// Item 0 of the sex list is chosen; each accepted edit also sets RESULT_OK on the host,
		// checked at the end.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> "男".equals(LoginBean.getInstance().sex));
		assertEquals(Activity.RESULT_OK, shadowOf(center.getActivity()).getResultCode());
	}

	@Test
	public void userCenterTakesAHeadPhotoAndUploadsIt() {
		UserCenterFragment center = userCenter();
		center.getView().findViewById(R.id.user_item_photo).performClick();
		SelectPicPopupWindow pick = next(center.getActivity(), SelectPicPopupWindow.class);
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(pick).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// An 80 by 60 bitmap in the "data" extra plays the camera's thumbnail, delivered to the
		// picker before the picker's own result goes back to the user center.
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
		back(center.getActivity(), pick);
		assertEquals(ctx.getString(R.string.user_modify_success), toast());
		assertTrue(LoginBean.getInstance().head_icon.startsWith("file://"));
	}

	/** Taps the wheel's item i once the wheel has it. */
	private static void wheel(PopCityChoose pop, int wheel, int i) {
		// Child 0 of the wheel view holds its item views; for i = 1 the wait needs at least two of
		// them and no loading dialog.
		ViewGroup items = (ViewGroup) ((ViewGroup) pop.getContentView().findViewById(wheel)).getChildAt(0);
		idleUntil(() -> items.getChildCount() > i && !pop.myProgressDialog.isShowing());
		items.getChildAt(i).performClick();
	}

	@Test
	public void userCenterChoosesTheCityOnTheWheels() {
		UserCenterFragment center = userCenter();
		center.getView().findViewById(R.id.user_item_zone).performClick();
		PopCityChoose pop = (PopCityChoose) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Province index 1 and city index 0 are saved as the area with the two names joined by
		// "·".
		wheel(pop, R.id.pop_wheelview_province, 1);
		wheel(pop, R.id.pop_wheelview_city, 0);
		pop.getContentView().findViewById(R.id.pop_btn_ok).performClick();
		idleUntil(() -> "广东·广州".equals(LoginBean.getInstance().AREA));
		assertEquals("广东·广州", text(center.getView(), R.id.user_edit_zone));
		center.getView().findViewById(R.id.user_item_zone).performClick();
		PopCityChoose again = (PopCityChoose) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		idleUntil(() -> !again.myProgressDialog.isShowing());
		// With the server stopped, picking a province asks for its cities and fails, which must
		// show the network-error toast and close the loading dialog.
		server.stop();
		ShadowToast.reset();
		wheel(again, R.id.pop_wheelview_province, 1);
		assertEquals(ctx.getString(R.string.app_net_exc), toast());
		assertFalse(again.myProgressDialog.isShowing());
	}

	/** 1002's favourites as Explore's "my favourites" opens them, once the first page is in. */
	private FavListFragment favourites() {
		Activity explore = tab(startTabs("13800000002", "lx2024"), R.id.main_tab_but4);
		idleUntil(() -> explore.findViewById(R.id.explore_myfav) != null);
		explore.findViewById(R.id.explore_myfav).performClick();
		BaseFragmentActivity host = next(explore, BaseFragmentActivity.class);
		// The list is a child fragment of the content fragment, found by its class name as the
		// tag.
		FavListFragment list = (FavListFragment) host.getSupportFragmentManager().findFragmentById(R.id.content)
				.getChildFragmentManager().findFragmentByTag(FavListFragment.class.getName());
		idleUntil(() -> list.mListAdapter != null && !list.mProgress.isShowing());
		return list;
	}

	@Test
	public void favouritesKeepOneListWhenTheScreenIsRecreated() {
		Activity explore = tab(startTabs("13800000002", "lx2024"), R.id.main_tab_but4);
		idleUntil(() -> explore.findViewById(R.id.explore_myfav) != null);
		explore.findViewById(R.id.explore_myfav).performClick();
		// The host is rebuilt from the intent Explore started and then recreated; after recreation
		// its child fragment manager must hold exactly one non-null fragment, not a second list.
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class, nextIntent(explore)).setup().recreate().get();
		idleUntil(() -> true);
		assertEquals(1, host.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager()
				.getFragments().stream().filter(f -> f != null).count());
	}

	@Test
	public void favouritesListTheCollectedPostsAndRemoveOne() {
		FavListFragment fav = favourites();
		// Account 1002 starts with three favourites; row 1 is the second post.
		assertEquals(3, fav.mListAdapter.getCount());
		View row = fav.mListView.getChildAt(1);
		assertTrue(text(row, R.id.weibo_content).contains("新茶上市"));
		assertEquals("取消收藏", text(row, R.id.weibo_btn_fav_text));
		row.findViewById(R.id.weibo_btn_fav).performClick();
		ShadowToast.reset();
		// Removal needs the confirm dialog's OK; the list then shrinks to two once the reply
		// arrives.
		clickDialog(R.id.dialog_btn_ok);
		assertEquals("已取消收藏", toast());
		idleUntil(() -> fav.mListAdapter.getCount() == 2);
		assertFalse(text(fav.mListView.getChildAt(1), R.id.weibo_content).contains("新茶上市"));
	}

	@Test
	public void favouritesPageToTheEnd() throws Exception {
		// Ten more posts are collected through the server first, giving 13 favourites: a first
		// page of 10, then a footer click that loads the last 3.
		for (String id : "502 503 504 506 508 509 510 511 512 513".split(" ")) {
			new URL("http://server.example:8092/xtcms/qtbPersonInterface.do?service=doNiceOrCollectDynamic"
					+ "&personId=1002&operateType=COLLECT&dynamicId=" + id).openStream().close();
		}
		FavListFragment fav = favourites();
		assertEquals(10, fav.mListAdapter.getCount());
		View footer = footer(fav.mListView);
		footer.performClick();
		idleUntil(() -> fav.mListAdapter.getCount() == 13);
		// With every page loaded the footer reads "no more", and a further click only shows a
		// toast.
		assertEquals(ctx.getString(R.string.refresh_footer_nomore), ((TextView) footer).getText().toString());
		assertEquals("没有更多了", click(footer));
	}
}
