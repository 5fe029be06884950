/*
 * Tests company pages reached the way a user reaches them: Explore tab → brand wall → a company.
 * Static helpers here are shared with CompanyListsTest. company() chains startTabs, wall() and a
 * wall cell, then waits for the card name. service() opens one entry of a company's services grid.
 * ask() and isCare() bypass the UI and query the backend, so tests can check server state after a
 * tap. Tests that stop `server` start a fresh backend with Backend.startWithProxy when they need
 * it again.
 */
package com.zaldevia.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarenix.view.MyRefreshListView;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.my.utils.WebParamsUtils;
import com.my.utils.WebResourceUtils;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginActivity;

import backend.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Company pages, reached as a user does: Explore → brand wall → a company. */
public class CompanyTest extends AppTestBase {
	/**
	 * Phone and password of the account the tests also query as person 1002.
	 */
	public static final String LX = "13800000002", LX_PW = "lx2024";

	/** Explore → brand wall, its grid loaded. */
	static BaseFragmentActivity wall(BaseTabActivity tab) {
		// The fourth tab is only tapped once BaseApp.sCityData is set. The wall is returned when
		// its grid has an adapter, which may still be empty.
		idleUntil(() -> BaseApp.sCityData != null);
		tab.findViewById(R.id.main_tab_but4).performClick();
		Activity explore = tab.getCurrentActivity();
		explore.findViewById(R.id.explore_comwall).performClick();
		BaseFragmentActivity wall = next(explore, BaseFragmentActivity.class);
		GridView grid = (GridView) wall.findViewById(R.id.fragment_gridview);
		idleUntil(() -> grid.getAdapter() != null);
		return wall;
	}

	/**
	 * Builds the cell's view from the adapter and passes it to performItemClick with the position
	 * and id 0. A listener that reads the clicked view gets a real one, even if the cell is not on
	 * screen.
	 */
	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** The company page of the wall's cell, its card loaded. */
	public static BaseFragmentActivity company(String phone, String password, int cell) {
		BaseFragmentActivity wall = wall(startTabs(phone, password));
		click((GridView) wall.findViewById(R.id.fragment_gridview), cell);
		BaseFragmentActivity com = next(wall, BaseFragmentActivity.class);
		idleUntil(() -> textOf(com, R.id.weibo_user_name).length() > 0);
		return com;
	}

	/**
	 * Searches the whole window's decor view, so views inside fragments and the title bar are
	 * found too.
	 */
	static String textOf(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Services tab → the grid entry (0 about … 7 micro app). */
	public static void service(BaseFragmentActivity com, int entry) {
		com.findViewById(R.id.weibo_comservers).performClick();
		idleUntil(() -> com.findViewById(R.id.fragment_gridview) != null);
		click((GridView) com.findViewById(R.id.fragment_gridview), entry);
	}

	/**
	 * `i` counts data rows only. The header count is added because a ListView's adapter also
	 * serves its header views, so i = 0 is the first data row.
	 */
	static String row(ListView list, int i, int id) {
		return text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), id);
	}

	/** Taps the load-more footer and waits for the row count. */
	static void more(MyRefreshListView list, int expected) {
		// The footer tap only starts the load; the wait until `expected` rows keeps assertions
		// from seeing the old page.
		footer(list).performClick();
		idleUntil(() -> rows(list) == expected);
	}

	/** Asks the backend replacement directly, through the app's host name. */
	static JSONObject ask(String url, String... nameValues) {
		WebParamsUtils p = new WebParamsUtils();
		for (int i = 0; i < nameValues.length; i += 2) {
			p.addNameAndValue(nameValues[i], nameValues[i + 1]);
		}
		return JSON.parseObject(WebResourceUtils.getStringFromUrl(url, p.formatParams()));
	}

	/**
	 * The card's ISCARE value is "1" when the person follows the company and "0" when not, as the
	 * follow tests expect.
	 */
	static String isCare(String person, String company) {
		return ask("http://api.example:8092/xtcms/qtbCompanyInterface.do?service=getCompanyCard", "personId", person,
				"companyCode", company).getJSONObject("value").getString("ISCARE");
	}

	@Test
	public void brandWallListsCompaniesAndOpensTheGame() {
		BaseFragmentActivity wall = wall(startTabs(LX, LX_PW));
		GridView grid = (GridView) wall.findViewById(R.id.fragment_gridview);
		// The wall lists two companies. Cell 0 is one LX follows, and cell 1 is LX's own company,
		// whose follow button is hidden.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("厦门云顶科技有限公司", text(grid.getAdapter().getView(1, null, grid), R.id.com_name));
		wall.findViewById(R.id.com_btn_tolianliankan).performClick();
		WebViewActivity web = next(wall, WebViewActivity.class);
		assertEquals("http://brand.example/ppqllk.html", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void brandWallNetworkErrorShowsToast() {
		BaseTabActivity tab = startTabs(LX, LX_PW);
		idleUntil(() -> BaseApp.sCityData != null);
		// The server stops only after city data has loaded, so only the requests made after this
		// point fail.
		server.stop();
		tab.findViewById(R.id.main_tab_but4).performClick();
		Activity explore = tab.getCurrentActivity();
		explore.findViewById(R.id.explore_comwall).performClick();
		BaseFragmentActivity wall = next(explore, BaseFragmentActivity.class);
		// Other screens' requests fail too: wait for the wall's own loading dialog to close.
		Dialog loading = ReflectionHelpers.getField(wall.getSupportFragmentManager().findFragmentById(R.id.content), "mProgress");
		idleUntil(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.app_net_exc))
				&& !loading.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void companyPageShowsCardAndItsPosts() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		assertEquals("鹭岛海鲜酒楼", textOf(com, R.id.weibo_user_name));
		assertEquals("三十年老店，每日现捕海鲜。", textOf(com, R.id.weibo_com_sign));
		assertTrue(textOf(com, R.id.weibo_com_fansnum).startsWith("粉丝："));
		MyRefreshListView news = (MyRefreshListView) com.findViewById(R.id.list_listview);
		idleUntil(() -> rows(news) > 0);
		assertEquals(2, rows(news));
		assertEquals("湖里分店开业 五月二十日开业，前三天免费送甜品。", row(news, 0, R.id.weibo_content));
		assertEquals("鹭岛海鲜酒楼", row(news, 1, R.id.weibo_title));
		// The first data row opens a post screen whose args bundle carries the post id.
		click(news, news.getHeaderViewsCount());
		BaseFragmentActivity post = next(com, BaseFragmentActivity.class);
		assertEquals("512", post.getIntent().getBundleExtra("args").getString("id"));
	}

	@Test
	public void followAndUnfollowSendOneRequestEachTap() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		TextView care = (TextView) com.findViewById(R.id.weibo_btn_addcare);
		// LX already follows this company, so the button starts in its unfollow state. Each tap
		// flips the label, and the backend's ISCARE flips with it: 1 → 0 → 1.
		assertEquals("取消关注", care.getText().toString());
		care.performClick();
		idleUntil(() -> care.getText().toString().equals("+关注"));
		assertEquals("0", isCare("1002", "XM0001"));
		care.performClick();
		idleUntil(() -> care.getText().toString().equals("取消关注"));
		assertEquals("1", isCare("1002", "XM0001"));
	}

	@Test
	public void guestIsAskedToLogInBeforeFollowing() {
		BaseFragmentActivity com = company(null, null, 0);
		com.findViewById(R.id.weibo_btn_addcare).performClick();
		clickDialog(R.id.dialog_btn_ok);
		next(com, LoginActivity.class);
		// After the guest is sent to log in, the backend's ISCARE for person 1001 is still "0".
		assertEquals("0", isCare("1001", "XM0001"));
	}

	@Test
	public void ownCompanyHidesFollowAndListsItsStaff() {
		BaseFragmentActivity com = company(LX, LX_PW, 1);
		assertEquals(View.INVISIBLE, com.findViewById(R.id.weibo_btn_addcare).getVisibility());
		com.findViewById(R.id.weibo_btn_companylist).performClick();
		BaseFragmentActivity staff = next(com, BaseFragmentActivity.class);
		MyRefreshListView list = (MyRefreshListView) staff.findViewById(R.id.list_listview);
		idleUntil(() -> rows(list) > 0);
		assertEquals("企业用户列表", textOf(staff, R.id.base_title_text));
		assertEquals(2, rows(list));
	}

	@Test
	public void cardNetworkErrorClosesDialogAndShareAsksForTheCardAgain() throws Exception {
		BaseFragmentActivity wall = wall(startTabs(LX, LX_PW));
		// The server stops after the wall loaded, so both requests of the company page fail. Every
		// dialog they opened must be closed again.
		server.stop();
		click((GridView) wall.findViewById(R.id.fragment_gridview), 0);
		BaseFragmentActivity com = next(wall, BaseFragmentActivity.class);
		// Both requests fail: the card's (app_net_exc) and, 300 ms later, its posts list's (app_data_empty).
		idleUntil(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.app_net_exc))
				&& ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.app_data_empty)));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
		// With a new backend, the first title-right tap only reloads the card and starts no
		// activity. The second tap shares.
		server = Backend.startWithProxy();
		com.findViewById(R.id.base_title_right_text).performClick();
		idleUntil(() -> textOf(com, R.id.weibo_user_name).length() > 0);
		assertNull(shadowOf(com).getNextStartedActivity());
		com.findViewById(R.id.base_title_right_text).performClick();
		// nextIntent returns the chooser; Intent.EXTRA_INTENT holds the share intent itself. Its
		// subject is the company name, and its text is the signature, a newline, then the
		// company's page link.
		Intent send = nextIntent(com).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("鹭岛海鲜酒楼", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("三十年老店，每日现捕海鲜。\n"
				+ "http://service.example:8092/cms//wap/company.do?m=index&companyCode=XM0001"));
	}

	@Test
	public void servicesGridAndCardOpenWebsiteCallAndQrCode() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		// Entry 7 shows a toast and opens the micro-app page, whose URL carries a token parameter.
		service(com, 7);
		assertEquals("微APP", ShadowToast.getTextOfLatestToast());
		assertTrue(nextIntent(com).getDataString().startsWith("http://weiapp.app-service.example/ludaohaixian?from=app&token="));
		// Opening the name card is asynchronous, so the test waits for its title view before
		// reading contact number and address.
		com.findViewById(R.id.weibo_comnamecar).performClick();
		idleUntil(() -> com.findViewById(R.id.com_title) != null);
		assertEquals("0592-2100001", textOf(com, R.id.com_contactnum));
		assertEquals("厦门市思明区演武路88号", textOf(com, R.id.com_address));
		com.findViewById(R.id.com_btn_guanfang).performClick();
		assertEquals("http://www.ludao-seafood.example", nextIntent(com).getDataString());
		com.findViewById(R.id.com_btn_tel).performClick();
		Intent call = nextIntent(com);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0592-2100001", call.getDataString());
		// The QR-code button shows a PopupWindow, found through the application's shadow as the
		// latest popup.
		com.findViewById(R.id.com_btn_qrcodecar).performClick();
		PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(qr.isShowing());
		assertEquals("企业二维码", text(qr.getContentView(), R.id.pop_qrcode_title));
	}
}
