/*
 * Tests the company's services entries: the info list, the video list, the product grid, and
 * buying from a product's detail screen. The helpers list, products and detail each start from a
 * company page opened by CompanyTest.company and use CompanyTest.service to pick a grid entry.
 * Each helper waits until its screen has loaded data before returning. Tests chain them as company
 * page → products grid → product detail, so the detail screen's request always runs after the grid
 * has loaded. Each test starts a fresh session: as LX, as another account, or as a guest when
 * phone and password are null.
 */
package com.zaldevia.app.circle;

import static com.zaldevia.app.circle.CompanyTest.LX;
import static com.zaldevia.app.circle.CompanyTest.LX_PW;
import static com.zaldevia.app.circle.CompanyTest.ask;
import static com.zaldevia.app.circle.CompanyTest.click;
import static com.zaldevia.app.circle.CompanyTest.company;
import static com.zaldevia.app.circle.CompanyTest.more;
import static com.zaldevia.app.circle.CompanyTest.row;
import static com.zaldevia.app.circle.CompanyTest.service;
import static com.zaldevia.app.circle.CompanyTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.drarenix.view.MyRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.my.base.BaseFragmentActivity;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company's info lists, videos and products (services grid), and buying a product. */
public class CompanyListsTest extends AppTestBase {

	/**
	 * Opens services entry `entry` and returns its list once it has at least one row. A
	 * one-element array holds the view the lambda finds, because a lambda may only capture
	 * effectively final locals.
	 */
	static MyRefreshListView list(BaseFragmentActivity com, int entry) {
		service(com, entry);
		MyRefreshListView[] list = new MyRefreshListView[1];
		idleUntil(() -> (list[0] = (MyRefreshListView) com.findViewById(R.id.list_listview)) != null && rows(list[0]) > 0);
		return list[0];
	}

	/**
	 * Opens services entry 2 and returns the inner GridView of the pull-to-refresh wrapper. It
	 * waits twice: first for the wrapper to replace whatever view had that id, then for the
	 * adapter to have at least one cell.
	 */
	static GridView products(BaseFragmentActivity com) {
		service(com, 2);
		idleUntil(() -> com.findViewById(R.id.fragment_gridview) instanceof PullToRefreshGridView);
		GridView grid = ((PullToRefreshGridView) com.findViewById(R.id.fragment_gridview)).getRefreshableView();
		idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/**
	 * Taps the cell, takes the started ProductDetailActivity and waits until the latest dialog has
	 * closed, so its loading has ended before any assertion. A dialog must have been shown by
	 * then, because getLatestDialog() returns null otherwise.
	 */
	static ProductDetailActivity detail(BaseFragmentActivity com, GridView grid, int cell) {
		click(grid, cell);
		ProductDetailActivity detail = next(com, ProductDetailActivity.class);
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	@Test
	public void infoListPagesRefreshesAndOpensARow() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		MyRefreshListView list = list(com, 1);
		assertEquals("企业资讯", textOf(com, R.id.base_title_text));
		// The first page holds 10 rows. One more() tap adds a second page of 2, so index 11 is its
		// last row. A third tap adds nothing and shows the no-more toast instead of changing the
		// count.
		assertEquals(10, rows(list));
		assertEquals("湖里分店开业公告", row(list, 0, R.id.list_title));
		more(list, 12);
		assertEquals("鹭岛海鲜周报第1期", row(list, 11, R.id.list_title));
		more(list, 12);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		// Pulling down by 600 refreshes and drops back to the first page of 10 rows.
		pull(list, 600);
		idleUntil(() -> rows(list) == 10);
		// Adding the header count skips list headers; +1 picks the second data row, whose title
		// and page URL are checked.
		click(list, list.getHeaderViewsCount() + 1);
		WebViewActivity web = next(com, WebViewActivity.class);
		assertEquals("五一海鲜节开幕", web.getIntent().getStringExtra("title"));
		assertEquals("http://service.example:8092/xtcms/mobilepage.do?m=cont&channelId=131&sourceId=402",
				web.getIntent().getStringExtra("url"));
	}

	@Test
	public void videoListPagesRefreshesAndOpensAVideo() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		// Entry 5 is the video list, which pages 10 → 12 like the info list.
		MyRefreshListView list = list(com, 5);
		assertEquals(10, rows(list));
		assertEquals("后厨探访", row(list, 0, R.id.list_title));
		more(list, 12);
		assertEquals("鹭岛厨房第1集", row(list, 11, R.id.list_title));
		pull(list, 600);
		idleUntil(() -> rows(list) == 10);
		// The first data row opens a WebViewActivity whose url extra is the video file itself.
		click(list, list.getHeaderViewsCount());
		WebViewActivity web = next(com, WebViewActivity.class);
		assertEquals("http://res.app-service.example/video/404.mp4", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void productsPageAndRefresh() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		GridView grid = products(com);
		assertEquals("产品中心", textOf(com, R.id.base_title_text));
		assertEquals(10, grid.getAdapter().getCount());
		// The price label shows the product price as a decimal, e.g. 298.0 for cell 0.
		assertEquals("298.0", text(grid.getAdapter().getView(0, null, grid), R.id.com_price));
		// Selects the last cell and waits until the grid cannot scroll further down, so the upward
		// pull of -600 acts at the grid's end and loads the next page: 10 → 12 cells.
		grid.setSelection(9);
		idleUntil(() -> !grid.canScrollVertically(1));
		pull(com.findViewById(R.id.fragment_gridview), -600);
		idleUntil(() -> grid.getAdapter().getCount() == 12);
		assertEquals("鹭岛干货1号", text(grid.getAdapter().getView(11, null, grid), R.id.list_name));
		grid.setSelection(11);
		idleUntil(() -> !grid.canScrollVertically(1));
		// Clears earlier toasts so toast() reads the one raised by this second upward pull, which
		// finds no further page.
		ShadowToast.reset();
		pull(com.findViewById(R.id.fragment_gridview), -600);
		assertEquals("没有更多了", toast());
		// Back at the top, a downward pull refreshes the grid to its first 10 cells.
		grid.setSelection(0);
		idleUntil(() -> !grid.canScrollVertically(-1));
		pull(com.findViewById(R.id.fragment_gridview), 600);
		idleUntil(() -> grid.getAdapter().getCount() == 10);
	}

	@Test
	public void buyCreatesAnUnpaidOrderAndHandsItToPay() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		ProductDetailActivity detail = detail(com, products(com), 0);
		assertEquals("海鲜大礼包", textOf(detail, R.id.base_title_text));
		assertEquals("收货地址：林晓  13800000002     361000    厦门市思明区软件园二期望海路10号",
				textOf(detail, R.id.com_product_receivaddress));
		assertEquals("价格：298.0", textOf(detail, R.id.com_product_price));
		// The count starts at 1, so two plus taps and one minus tap leave 2. The price label
		// becomes 298.0 × 2 = 596.0.
		detail.findViewById(R.id.product_btn_plus).performClick();
		detail.findViewById(R.id.product_btn_plus).performClick();
		detail.findViewById(R.id.product_btn_minus).performClick();
		assertEquals("2", textOf(detail, R.id.product_edit_num));
		assertEquals("价格：596.0", textOf(detail, R.id.com_product_price));
		detail.findViewById(R.id.com_product_btn_buy).performClick();
		// Buying raises an order-placed toast and then a payment-not-completed toast; the test
		// waits for each in turn.
		idleUntil(() -> ShadowToast.showedToast("下单成功"));
		idleUntil(() -> ShadowToast.showedToast("支付未完成"));
		// Reads person 1002's newest order straight from the backend. It must carry product 302,
		// quantity 2 and status 0.
		JSONObject order = ask("http://api.example:8092/xtcms/qtbOrderInterface.do?service=loadOrders",
				"personId", "1002", "orderStatu", "", "page", "1", "size", "10").getJSONArray("rows").getJSONObject(0);
		assertEquals("302", order.getString("product_id"));
		assertEquals("2", order.getString("buy_num"));
		assertEquals(0, order.getIntValue("order_statu"));
	}

	@Test
	public void buyWithoutDeliveryAddressIsRefused() {
		// This account has no delivery address, so buying cell 1 only raises the no-address toast.
		BaseFragmentActivity com = company("13800000003", "ch2024", 0);
		ProductDetailActivity detail = detail(com, products(com), 1);
		detail.findViewById(R.id.com_product_btn_buy).performClick();
		idleUntil(() -> ShadowToast.showedToast(detail.getString(R.string.circle_product_no_address)));
	}

	@Test
	public void guestIsAskedToLogInBeforeBuying() {
		// A guest's buy tap raises a dialog, and its OK button leads to LoginActivity.
		BaseFragmentActivity com = company(null, null, 0);
		ProductDetailActivity detail = detail(com, products(com), 0);
		detail.findViewById(R.id.com_product_btn_buy).performClick();
		clickDialog(R.id.dialog_btn_ok);
		next(detail, LoginActivity.class);
	}

	@Test
	public void productDetailNetworkErrorShowsToastAndClosesDialog() {
		BaseFragmentActivity com = company(LX, LX_PW, 0);
		GridView grid = products(com);
		// The server stops only after the grid has loaded, so just the detail request fails. It
		// must raise the network-error toast and leave every shown dialog closed.
		server.stop();
		ProductDetailActivity detail = detail(com, grid, 0);
		assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.app_net_exc)));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}
}
