/*
 * Robolectric tests for the signed-in user's orders and receipt address, both reached from the
 * More screen through MoreTest.openMoreAsUser and shown in the generic fragment host. The host and
 * the shown order list fragment are kept in fields. openOrders and openAddress set host, and
 * loaded sets list each time a tab's first page has finished, so row and button read the fragment
 * now on show. Payment answers are injected through PayTask.setAnswerForTest and cleared after
 * each test, and network failures come from stopping the shared server.
 */
package com.zaldevia.app.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.my.base.BaseFragmentActivity;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.more.MoreTest;
import com.zaldevia.app.other.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;

public class PersonInfoTest extends AppTestBase {
	BaseFragmentActivity host;
	OrderListFragment list;

	@After
	public void unpaid() {
		PayTask.setAnswerForTest(null);
	}

	/** Logs in as 1002 and opens My orders on its unpaid tab. */
	void openOrders() {
		MoreTest.openMoreAsUser().findViewById(R.id.more_myorder).performClick();
		host = next(MoreTest.tab, BaseFragmentActivity.class);
		loaded();
	}

	/** Waits for the shown list's first page. */
	void loaded() {
		// A tab counts as loaded once the container has a current fragment, its currentPage is
		// above zero and its progress dialog is no longer showing.
		idleUntil(() -> (list = ((MyOrderFragment) host.getSupportFragmentManager().findFragmentById(R.id.content)).currentFragment) != null
				&& list.currentPage > 0 && !list.mProgress.isShowing());
	}

	void showTab(int button) {
		host.findViewById(button).performClick();
		loaded();
	}

	View row(int position) {
		// Only visible rows are children: +1 skips the header, and subtracting the first visible
		// position turns an adapter position into a child index. For example, position 0 with the
		// header on screen is child 1.
		return list.mListView.getChildAt(position + 1 - list.mListView.getFirstVisiblePosition());
	}

	String button(int position, int id) {
		Button button = (Button) row(position).findViewById(id);
		// null stands for a hidden button, so one assertEquals checks both visibility and label.
		return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
	}

	/** Each tab lists its own status's orders with that status's buttons. */
	@Test
	public void fourStatusTabs() {
		openOrders();
		assertEquals(1, rows(list.mListView));
		assertEquals("清蒸石斑鱼", text(row(0), R.id.order_title));
		assertEquals("总价：256.00", text(row(0), R.id.order_total_price));
		assertEquals("立即支付", button(0, R.id.order_btn_ok));
		assertEquals(null, button(0, R.id.order_btn_wuliu));
		showTab(R.id.my_order_btnUnSend);
		assertEquals("手冲咖啡", text(row(0), R.id.order_title));
		assertEquals(null, button(0, R.id.order_btn_ok));
		assertEquals(null, button(0, R.id.order_btn_wuliu));
		showTab(R.id.my_order_btnUnRecv);
		assertEquals("云顶企业管理软件", text(row(0), R.id.order_title));
		assertEquals("确认收货", button(0, R.id.order_btn_ok));
		assertEquals("查看物流", button(0, R.id.order_btn_wuliu));
		showTab(R.id.my_order_btnFinish);
		assertEquals(1, rows(list.mListView));
		assertEquals("武夷岩茶礼盒", text(row(0), R.id.order_title));
		assertEquals(null, button(0, R.id.order_btn_ok));
		assertEquals(null, button(0, R.id.order_btn_wuliu));
	}

	/** A row bound over another status's row shows its own status's button. */
	@Test
	public void recycledRowsShowTheirOwnButton() {
		openOrders();
		View unpaid = row(0);
		showTab(R.id.my_order_btnUnSend);
		View unsent = row(0);
		showTab(R.id.my_order_btnUnRecv);
		// Binds the unreceived tab's order into the view that held an unpaid row, so its label
		// must be replaced for the new status.
		View bound = list.mListAdapter.getView(0, unpaid, list.mListView);
		assertEquals("确认收货", ((Button) bound.findViewById(R.id.order_btn_ok)).getText().toString());
		showTab(R.id.my_order_btnUnPay);
		// The unsent row had its ok button hidden, and binding an unpaid order into it must show
		// the button again.
		bound = list.mListAdapter.getView(0, unsent, list.mListView);
		assertEquals(View.VISIBLE, bound.findViewById(R.id.order_btn_ok).getVisibility());
	}

	@Test
	public void payingAnUnpaidOrderShowsTheAnswerAndReloads() {
		openOrders();
		row(0).findViewById(R.id.order_btn_ok).performClick();
		// With no injected answer the payment does not complete, and after the reload the order is
		// still listed.
		assertEquals("支付未完成", toast());
		loaded();
		assertEquals(1, rows(list.mListView));
		PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
		// Marks the order paid on the backend, so the reload after the success answer drops it.
		assertTrue(server.orderPaid("202405010001"));
		ShadowToast.reset();
		row(0).findViewById(R.id.order_btn_ok).performClick();
		assertEquals("支付成功", toast());
		loaded();
		assertEquals(0, rows(list.mListView));
	}

	@Test
	public void trackingProductPageAndConfirmReceipt() {
		openOrders();
		showTab(R.id.my_order_btnUnRecv);
		row(0).findViewById(R.id.order_btn_wuliu).performClick();
		WebViewActivity web = next(host, WebViewActivity.class);
		// Tracking opens the courier page for the order's waybill number under the "物流信息" title.
		assertEquals("http://www.kuaidi.app-service.example/track?no=SF1234567890", web.getIntent().getStringExtra("url"));
		assertEquals("物流信息", web.getIntent().getStringExtra("title"));
		row(0).findViewById(R.id.list_img).performClick();
		web = next(host, WebViewActivity.class);
		// The product image opens a page whose URL ends with the product's channel and source ids.
		assertTrue(web.getIntent().getStringExtra("url").endsWith("channelId=10012&sourceId=303"));
		row(0).findViewById(R.id.order_com_name).performClick();
		assertEquals("XM0002", next(host, BaseFragmentActivity.class).getSupportFragmentManager()
				.findFragmentById(R.id.content).getArguments().getString("id"));
		// Confirming receipt moves the order from unreceived to finished, which then holds two
		// orders.
		row(0).findViewById(R.id.order_btn_ok).performClick();
		assertEquals("确认收货成功", toast());
		loaded();
		assertEquals(0, rows(list.mListView));
		showTab(R.id.my_order_btnFinish);
		assertEquals(2, rows(list.mListView));
	}

	/** Ten rows a page: the footer loads the next page, then says there is no more; a pull reloads page 1. */
	@Test
	public void pagingAndPullToRefresh() throws Exception {
		// Eleven orders are created directly on the server, giving twelve on the unpaid tab: ten
		// on page 1 and two on page 2.
		for (int i = 0; i < 11; i++) {
			URLConnection c = new URL("http://server.example:8092/xtcms/qtbOrderInterface.do?service=createOrder"
					+ "&productId=305&ownerId=1002&buyNum=1&sendAddrs=x").openConnection();
			assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("SUCCESS"));
		}
		openOrders();
		assertEquals(10, rows(list.mListView));
		View footer = footer(list.mListView);
		footer.performClick();
		idleUntil(() -> rows(list.mListView) == 12);
		assertEquals(2, list.currentPage);
		footer.performClick();
		assertEquals("没有更多了", toast());
		// A pull reloads from page 1, so currentPage drops back to 1 and ten rows remain.
		pull(list.mListView, 390);
		loaded();
		assertEquals(10, rows(list.mListView));
		assertEquals(1, list.currentPage);
	}

	/** On a net error the toast shows and no dialog is left spinning. */
	@Test
	public void netErrorsCloseTheDialog() {
		openOrders();
		showTab(R.id.my_order_btnUnRecv);
		// Once the server is stopped, the tracking tap fails; the test expects the net error toast
		// and a closed progress dialog.
		server.stop();
		row(0).findViewById(R.id.order_btn_wuliu).performClick();
		assertEquals(host.getString(R.string.app_net_exc), toast());
		assertFalse(list.mProgress.isShowing());
	}

	ReceiptAddFragment openAddress() {
		MoreTest.openMoreAsUser().findViewById(R.id.more_address).performClick();
		host = next(MoreTest.tab, BaseFragmentActivity.class);
		// Waits until the stored address has filled the receiver field.
		idleUntil(() -> field(R.id.receipt_add_edtRecver).length() > 0);
		return (ReceiptAddFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	EditText field(int id) {
		return (EditText) host.findViewById(id);
	}

	@Test
	public void addressShowsTheStoredOneAndSavesEdits() {
		openAddress();
		assertEquals("林晓", field(R.id.receipt_add_edtRecver).getText().toString());
		assertEquals("13800000002", field(R.id.receipt_add_edtPhoneNum).getText().toString());
		assertEquals("361000", field(R.id.receipt_add_edtPostalCode).getText().toString());
		assertEquals("厦门市思明区软件园二期望海路10号", field(R.id.receipt_add_edtAdd).getText().toString());
		field(R.id.receipt_add_edtAdd).setText("厦门市湖里区金山路8号");
		// An empty postal code is saved as empty and reads back empty when the screen is opened
		// again.
		field(R.id.receipt_add_edtPostalCode).setText("");
		host.findViewById(R.id.receipt_add_btnSave).performClick();
		assertEquals("收货信息保存成功", toast());
		openAddress();
		assertEquals("厦门市湖里区金山路8号", field(R.id.receipt_add_edtAdd).getText().toString());
		assertEquals("", field(R.id.receipt_add_edtPostalCode).getText().toString());
	}

	/** The server refuses an address without a receiver; a net error says so too and closes the dialog. */
	@Test
	public void addressRefusedWithoutReceiverOrNetwork() {
		ReceiptAddFragment screen = openAddress();
		field(R.id.receipt_add_edtRecver).setText("");
		// The server refuses an address whose receiver is empty.
		host.findViewById(R.id.receipt_add_btnSave).performClick();
		assertEquals("收货信息保存失败", toast());
		ShadowToast.reset();
		server.stop();
		field(R.id.receipt_add_edtRecver).setText("林晓");
		// With the server stopped, the save fails with the same toast, and the latest dialog must
		// not be left showing.
		host.findViewById(R.id.receipt_add_btnSave).performClick();
		assertEquals("收货信息保存失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
