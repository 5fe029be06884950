/*
 * Robolectric tests for the Nearby tab. A category WebView page picks a trade, and a fragment then
 * lists nearby companies with category, distance and order filters, paging, search and pull to
 * refresh. Tests reach the list by calling the WebView client's onPageStarted with a category
 * link's URL, then read company names from the adapter, skipping its header and footer rows.
 * Network failures come from stopping the shared backend server and starting a new one with
 * Backend.startWithProxy. One test puts its own slow HTTP server in front of the backend to count
 * company-list requests. Most waits poll the rows until they equal an expected list, so answers
 * that arrive some time after a click still pass.
 */
package com.zaldevia.app.nearby;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.sun.net.httpserver.HttpServer;

import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataListData;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.home.BaseTabActivity;
import com.my.base.BaseFragmentActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NearbyTest extends AppTestBase {
	/**
	 * Tab host of the current test; the search screen and the home item are reached through its
	 * current activity.
	 */
	private BaseTabActivity mTab;

	private NearByBaseActivity openNearby() {
		// Nulls log in no account, so the tab is used as a guest.
		mTab = startTabs(null, null);
		mTab.findViewById(R.id.main_tab_but2).performClick();
		NearByBaseActivity nearby = (NearByBaseActivity) mTab.getCurrentActivity();
		// Waits for the category WebView, which pick drives.
		idleUntil(() -> nearby.findViewById(R.id.about_webview) != null);
		return nearby;
	}

	/** What a tap on a trade link of the category page makes the WebView client do. */
	private static View pick(NearByBaseActivity nearby, String value) {
		WebView web = (WebView) nearby.findViewById(R.id.about_webview);
		// Calls onPageStarted directly with the URL a category link would load, passing the trade
		// code in the query string, and the activity is then expected to replace the category page
		// with the list fragment.
		shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/home/category.html?trade=" + value, null);
		idleUntil(() -> nearby.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NearbyBaseFragment);
		// Returns the list fragment's view, which is the root the other helpers search in.
		return nearby.getSupportFragmentManager().findFragmentById(R.id.content).getView();
	}

	private static ListView list(View root) {
		return (ListView) root.findViewById(R.id.list_listview);
	}

	/** The company rows on show (the list has a header and a footer row). */
	private static List<String> names(View root) {
		ListView list = list(root);
		List<String> names = new ArrayList<>();
		// The loop starts at 1 and stops before count − 1 to skip the header and footer, so a
		// 5-row adapter gives the names of rows 1 to 3. A missing list or adapter gives an empty
		// list instead of an exception, so names can be polled before loading ends.
		for (int i = 1; list != null && list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.nearby_title));
		}
		return names;
	}

	private static List<String> rows(View root, String... expected) {
		// The comparison is exact and includes order, so a reordered or partly loaded list keeps
		// the wait going.
		idleUntil(() -> names(root).equals(List.of(expected)));
		return names(root);
	}

	/** Opens a filter of the bar and taps a row of its popup's list. */
	private static void filter(View root, int button, int list, int position) {
		// Opening a filter shows a popup, and the test finds it as the application's latest popup
		// window.
		root.findViewById(button).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) pop.getContentView().findViewById(list);
		// Popup rows may come from the server, so the test waits until the requested position
		// exists.
		idleUntil(() -> rows.getAdapter().getCount() > position);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
		idleUntil(() -> true);
	}

	@Test
	public void pickedIndustryListsItsCompaniesAndRowOpensCompany() {
		NearByBaseActivity nearby = openNearby();
		// Before a trade is picked, the screen shows the category page's title.
		assertEquals("行业分类", text(nearby.findViewById(R.id.content), R.id.base_title_text));
		View screen = pick(nearby, "cat002");
		assertEquals("附近", text(screen, R.id.base_title_text));
		// Trade cat002 lists three companies in the order the server sends them.
		rows(screen, "鹭岛海鲜酒楼", "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		assertEquals("餐饮娱乐", text(screen, R.id.nearby_filter_cate_text));
		ListView list = list(screen);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("3.7公里", text(first, R.id.nearby_distance));
		assertEquals(View.VISIBLE, first.findViewById(R.id.nearby_vip_tag).getVisibility());
		// A non-VIP row hides its tag with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.nearby_vip_tag).getVisibility());
		// Tapping a row starts the generic fragment host with the company fragment's class name in
		// "fragment" and the company code in the "args" bundle.
		list.performItemClick(first, 1, 0);
		Intent company = shadowOf(nearby).getNextStartedActivity();
		assertEquals(WeiboComBaseFragment.class.getName(), company.getStringExtra("fragment"));
		assertEquals("XM0001", company.getBundleExtra("args").getString("id"));
	}

	@Test
	public void categoryPageOffersEveryTrade() throws Exception {
		NearByBaseActivity nearby = openNearby();
		String page = new String(nearby.getAssets().open("home/category.html").readAllBytes(), UTF_8);
		// Splitting on "<a href=" gives one more piece than there are links, hence the −1, which
		// leaves seventeen trade links.
		assertEquals(17, page.split("<a href=").length - 1);
		// The link is found by its visible text, so the test does not hard-code that trade's code.
		Matcher link = Pattern.compile("href=\"category.html\\?trade=(\\w+)\">协会组织<").matcher(page);
		assertTrue(link.find());
		View screen = pick(nearby, link.group(1));
		assertEquals("协会组织", text(screen, R.id.nearby_filter_cate_text));
		// The refresh view is the empty view; it shows because this trade lists no companies.
		idleUntil(() -> screen.findViewById(R.id.refresh_view).getVisibility() == View.VISIBLE);
	}

	@Test
	public void allTradesPageUntilNoMore() {
		View screen = pick(openNearby(), "cat002");
		rows(screen, "鹭岛海鲜酒楼", "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		// Row 0 of the first-level popup widens the list to all trades and puts the generic "类别"
		// label back.
		filter(screen, R.id.nearby_filter_cate, R.id.pop_listview_first, 0);
		assertEquals("类别", text(screen, R.id.nearby_filter_cate_text));
		// A page holds ten rows, and the whole list holds twelve.
		idleUntil(() -> names(screen).size() == 10);
		List<String> first = names(screen);
		footer(list(screen)).performClick();
		// A pull starts a reload while page 2 is still loading; afterwards the list must show
		// exactly the first page again, with nothing from page 2 appended.
		pull(list(screen), 500);// a reload while the next page is under way
		idleUntil(() -> names(screen).equals(first));
		footer(list(screen)).performClick();
		// The second footer tap adds the remaining two companies, making 12.
		idleUntil(() -> names(screen).size() == 12);
		assertEquals("天河数码港", names(screen).get(11));
		footer(list(screen)).performClick();
		// A third footer tap only shows the toast and leaves the twelve rows in place.
		assertEquals("没有更多了", toast());
		assertEquals(12, names(screen).size());
	}

	@Test
	public void serverDownLeavesEmptyViewThatReloads() throws Exception {
		NearByBaseActivity nearby = openNearby();
		// With the server stopped, both requests that picking the trade makes will fail.
		server.stop();
		View screen = pick(nearby, "cat015");
		// Both first requests fail: the list's, and the trade list's (app_net_exc).
		idleUntil(() -> screen.findViewById(R.id.refresh_view).getVisibility() == View.VISIBLE
				&& ShadowToast.showedToast(nearby.getString(R.string.app_net_exc)));
		ShadowToast.reset();
		// No trade list yet: the category filter fetches it instead of opening.
		screen.findViewById(R.id.nearby_filter_cate).performClick();
		// toast() reads the toast from the filter tap, since the earlier ones were reset.
		assertEquals(nearby.getString(R.string.app_net_exc), toast());
		// The shared server field now holds the restarted backend.
		server = Backend.startWithProxy();
		// The empty view doubles as a reload button.
		screen.findViewById(R.id.refresh_view).performClick();
		rows(screen, "鹭江家政服务中心", "中山路洗衣店", "厦大搬家公司");
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.refresh_view).getVisibility());
		Object before = list(screen).getAdapter();
		pull(list(screen), 390);
		rows(screen, "鹭江家政服务中心", "中山路洗衣店", "厦大搬家公司");
		// A pull replaces the adapter object instead of refilling it, so comparing identities
		// shows a reload really happened even though the rows are the same.
		assertTrue(before != list(screen).getAdapter());
	}

	@Test
	public void categoryFilterTakesSecondLevelFromServer() {
		View screen = pick(openNearby(), "cat002");
		rows(screen, "鹭岛海鲜酒楼", "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		screen.findViewById(R.id.nearby_filter_cate).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView first = (ListView) pop.findViewById(R.id.pop_listview_first);
		// The first level is filled as soon as the popup opens, so position 5 can be read without
		// waiting.
		assertEquals("生活服务", text(first.getAdapter().getView(5, null, first), R.id.list_name));
		// Tapping first-level position 1 fetches that trade's sub-trades from the server, so the
		// test waits until three arrive.
		first.performItemClick(null, 1, 0);
		ListView second = (ListView) pop.findViewById(R.id.pop_listview_second);
		idleUntil(() -> second.getAdapter().getCount() == 3);
		assertEquals("咖啡茶饮", text(second.getAdapter().getView(2, null, second), R.id.list_name));
		// Choosing a sub-trade narrows the list to two companies and sets the label to the generic
		// "行业".
		second.performItemClick(null, 2, 0);
		rows(screen, "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		assertEquals("行业", text(screen, R.id.nearby_filter_cate_text));
	}

	@Test
	public void distanceAndOrderFiltersReloadAndRelabel() {
		View screen = pick(openNearby(), "cat002");
		rows(screen, "鹭岛海鲜酒楼", "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		// Order position 1 sorts by popularity, which swaps the first two companies and relabels
		// the button.
		filter(screen, R.id.nearby_filter_fav, R.id.pop_listview, 1);
		rows(screen, "曾厝垵海风咖啡", "鹭岛海鲜酒楼", "三坊七巷闽茶庄");
		assertEquals("人气企业", text(screen, R.id.nearby_filter_text_fav));
		// Order position 3 keeps two companies and shows the current-site label.
		filter(screen, R.id.nearby_filter_fav, R.id.pop_listview, 3);
		rows(screen, "鹭岛海鲜酒楼", "曾厝垵海风咖啡");
		assertEquals("当前站点", text(screen, R.id.nearby_filter_text_fav));
		// Distance position 3 is 5 km, and together with the order choice above it leaves one
		// company.
		filter(screen, R.id.nearby_filter_distance, R.id.pop_listview, 3);
		rows(screen, "鹭岛海鲜酒楼");
		assertEquals("5公里", text(screen, R.id.nearby_filter_text_distance));
	}

	@Test
	public void searchByKeywordAndGoodCompanyFilter() {
		View screen = pick(openNearby(), "cat002");
		// The title bar's right button opens the company search screen.
		screen.findViewById(R.id.base_btn_right).performClick();
		BaseFragmentActivity search = next(mTab.getCurrentActivity(), BaseFragmentActivity.class);
		View root = search.findViewById(R.id.content);
		assertEquals("企业搜索", text(root, R.id.base_title_text));
		root.findViewById(R.id.search_btn_search).performClick();
		// An empty keyword is refused with a toast.
		assertEquals("搜索关键字不能为空", toast());
		EditText key = (EditText) root.findViewById(R.id.com_search_edit_search);
		key.setText("咖啡");
		// The keyboard's search action runs the same search as the button.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(root, "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		// The good-company filter keeps one of the two results and disables its own button once
		// applied.
		root.findViewById(R.id.com_search_btn_no).performClick();
		rows(root, "曾厝垵海风咖啡");
		assertTrue(!root.findViewById(R.id.com_search_btn_no).isEnabled());
		ShadowToast.reset();
		key.setText("无此企业");
		root.findViewById(R.id.search_btn_search).performClick();
		// A keyword with no match shows app_data_empty and the empty view.
		assertEquals(search.getString(R.string.app_data_empty), toast());
		assertEquals(View.VISIBLE, root.findViewById(R.id.refresh_view).getVisibility());

		// Leaving at once: the list's delayed first load shows no dialog on the closed screen.
		screen.findViewById(R.id.base_btn_right).performClick();
		BaseFragmentActivity again = next(mTab.getCurrentActivity(), BaseFragmentActivity.class);
		((EditText) again.findViewById(R.id.com_search_edit_search)).setText("咖啡");
		again.findViewById(R.id.search_btn_search).performClick();
		// The activity is finished right after the search click, before the delayed first load
		// runs.
		again.finish();
		// Dialogs are counted before the looper runs for a second and again after, and the two
		// counts must match.
		int shown = ShadowDialog.getShownDialogs().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void searchResultsStayWhenTheScreenIsRecreated() {
		View screen = pick(openNearby(), "cat002");
		screen.findViewById(R.id.base_btn_right).performClick();
		// The activity is built by hand from the started intent so that its controller can
		// recreate it.
		ActivityController<BaseFragmentActivity> search = Robolectric.buildActivity(BaseFragmentActivity.class,
				nextIntent(mTab.getCurrentActivity())).setup();
		EditText key = (EditText) search.get().findViewById(R.id.com_search_edit_search);
		key.setText("咖啡");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(search.get().findViewById(R.id.content), "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		// recreate destroys and rebuilds the activity, and the results must be back without a new
		// search.
		search.recreate();
		rows(search.get().findViewById(R.id.content), "曾厝垵海风咖啡", "三坊七巷闽茶庄");
	}

	/**
	 * Puts a proxy in front of the backend that answers the company list only after 2 s, and
	 * returns the parameters of each list request that it sees.
	 */
	private List<String> slowCompanyLists() throws IOException {
		// CopyOnWriteArrayList because handler threads add to it while the test thread reads it.
		List<String> lists = new CopyOnWriteArrayList<>();
		// The real backend is used as an HTTP proxy, so each forwarded request keeps its full URI.
		Proxy backend = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()));
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Daemon threads stop a sleeping handler from keeping the JVM alive after the tests.
		slow.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		slow.createContext("/", exchange -> {
			// The body is read once, because it is both recorded and forwarded.
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (exchange.getRequestURI().toString().contains("service=nearSearchCom")) {
				lists.add(new String(body, UTF_8));
				try {
					// Only company-list requests sleep; the cached pool lets other requests pass
					// meanwhile.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			// The app reaches this server as its HTTP proxy, so the request URI is absolute and
			// can be opened again through the backend proxy.
			HttpURLConnection conn = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(backend);
			conn.setRequestMethod(exchange.getRequestMethod());
			if (body.length > 0) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				conn.getOutputStream().write(body);
			}
			// Non-200 answers are relayed without a body, and a length of -1 tells HttpServer that
			// no body follows.
			byte[] answer = conn.getResponseCode() == 200 ? conn.getInputStream().readAllBytes() : new byte[0];
			exchange.sendResponseHeaders(conn.getResponseCode(), answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		slow.start();
		// Points the JVM's HTTP proxy port at this server, so the app's later requests pass
		// through it; only the port changes here.
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
		return lists;
	}

	@Test
	public void homeNearbyItemOpensNearbyTabForItsTradeAndLoadsItOnce() throws Exception {
		mTab = startTabs(null, null);
		// A one-element array lets the lambda store the view it finds.
		View[] item = new View[1];
		idleUntil(() -> (item[0] = find(mTab.getWindow().getDecorView())) != null);
		// The proxy goes in only after the home feed has loaded, so only the nearby list is
		// slowed.
		List<String> lists = slowCompanyLists();
		item[0].performClick();
		// The home item starts the tab host with index 2, and the test hands that intent to the
		// running host as a new intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("index", 0));
		new Instrumentation().callActivityOnNewIntent(mTab, intent);
		idleUntil(() -> mTab.getCurrentActivity() instanceof NearByBaseActivity);
		View screen = mTab.getCurrentActivity().findViewById(R.id.content);
		rows(screen, "鹭岛海鲜酒楼", "曾厝垵海风咖啡", "三坊七巷闽茶庄");
		assertEquals("行业", text(screen, R.id.nearby_filter_cate_text));
		// The static newData handoff is null once the nearby screen has used it.
		assertNull(NearByBaseActivity.newData);
		// Even with the 2 s delay, exactly one list request is made, for page 1 of trade Z100; the
		// request body is the message if the check fails.
		assertEquals(1, lists.size());
		assertTrue(lists.get(0), lists.get(0).contains("page=1&") && lists.get(0).contains("tradeCode=Z100"));
	}

	/** The home feed's image whose item is of the "nearby" kind. */
	private static View find(View view) {
		// Depth-first search that returns the first view whose tag is a home item of the nearby
		// kind.
		if (view.getTag() instanceof HomeDataListData
				&& ((HomeDataListData) view.getTag()).click_event == HomeDataListData.CLICK_NEARBY) {
			return view;
		}
		// The instanceof test in the loop condition makes plain views end the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void backGoesHomeAndListReturnsToCategories() {
		NearByBaseActivity nearby = openNearby();
		View screen = pick(nearby, "cat003");
		rows(screen, "鼓浪屿听涛旅馆", "闽江之星酒店");
		// The title's left text goes back from the list to the category fragment.
		screen.findViewById(R.id.base_title_left_text).performClick();
		idleUntil(() -> nearby.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CategoryFragment);
		// A second back leaves the tab, and the host shows tab 0, the home tab.
		nearby.onBackPressed();
		assertEquals(0, mTab.getTabHost().getCurrentTab());
	}
}
