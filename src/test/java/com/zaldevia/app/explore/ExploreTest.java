/*
 * Tests the Explore tab: its unread count, links and entries, back navigation, the user's own QR
 * code, and scanning codes of different kinds. A scan places an image file as the camera's picture
 * with CameraSource.setImageFile. It then builds CaptureActivity from the intent Explore started
 * for a result and passes that activity's result back to Explore with callOnActivityResult. The
 * fields `tab` and `request` carry the tab host and that pending request from the helpers to the
 * tests. started() takes the next screen the tab host was asked to open, so each check consumes
 * one start.
 */
package com.zaldevia.app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.my.base.BaseApp;
import com.qrcamera.CameraSource;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.home.ComWallBaseFragment;
import com.zaldevia.app.home.HomeBaseActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.qrcode.CaptureActivity;
import com.zaldevia.app.user.FavBaseFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ExploreTest extends AppTestBase {
	/**
	 * Set by openExplore(); every started() call reads this host's queue.
	 */
	BaseTabActivity tab;
	/**
	 * The request from the latest scan(); kept so a test can hand a result back itself.
	 */
	IntentForResult request;

	/** Starts the app logged in as 1002 (林晓) and opens the Explore tab. */
	ExploreBaseActivity openExplore() {
		tab = startTabs("13800000002", "lx2024");
		idleUntil(() -> BaseApp.sCityData != null);
		tab.findViewById(R.id.main_tab_but4).performClick();
		return (ExploreBaseActivity) tab.getCurrentActivity();
	}

	/** The next screen the tab host was asked to start. */
	Intent started() {
		// Robolectric removes the intent it returns, and returns null when nothing was started.
		// Tests use null to assert that no screen opened.
		return shadowOf((Activity) tab).getNextStartedActivity();
	}

	/**
	 * Screens hosted in a generic activity name their fragment class in the "fragment" extra.
	 */
	static String fragmentOf(Intent intent) {
		return intent.getStringExtra("fragment");
	}

	/** A PNG file of the text's QR code (of a blank page for null). */
	static String qrImage(String text) throws Exception {
		// Encodes a 200 × 200 matrix. For null, "-" is encoded only so a matrix exists, and every
		// pixel is painted white, giving a picture with no code in it.
		BitMatrix matrix = new QRCodeWriter().encode(text == null ? "-" : text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				bitmap.setPixel(x, y, text != null && matrix.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		return png(bitmap);
	}

	static String png(Bitmap bitmap) throws Exception {
		// The temp file is removed when the JVM exits. PNG is lossless, so the quality argument of
		// 100 has no effect.
		File file = File.createTempFile("qrcode", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** Holds the picture before the camera, opens the scan screen from Explore and hands its answer back. */
	CaptureActivity scan(ExploreBaseActivity explore, String image, boolean waitForCode) {
		// The image is set before the click so the camera already has it when the scan screen
		// opens.
		CameraSource.setImageFile(image);
		explore.findViewById(R.id.explore_qrcode).performClick();
		request = shadowOf((Activity) tab).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		// Drops the next queued start on the tab host, so a later started() reads only what the
		// scan result opens.
		started();
		if (waitForCode) {
			// Waits until the scan screen finishes on its own after decoding a code, then passes
			// Explore its request code, result code and result intent.
			idleUntil(capture::isFinishing);
			shadowOf(explore).callOnActivityResult(request.requestCode, shadowOf(capture).getResultCode(),
					shadowOf(capture).getResultIntent());
		}
		return capture;
	}

	@Test
	public void exploreShowsUnreadCountLinksAndEntriesAndBackGoesHome() {
		ExploreBaseActivity explore = openExplore();
		View root = explore.getWindow().getDecorView();
		ListView links = (ListView) root.findViewById(R.id.explor_listview);
		// Waits for both the links adapter and the unread text, since they load separately.
		idleUntil(() -> links.getAdapter() != null && text(root, R.id.explore_txtUnread).length() > 0);
		assertEquals("1条未读消息", text(root, R.id.explore_txtUnread));
		assertEquals(2, links.getAdapter().getCount());

		// Taps the first link with a null view. Its WebViewActivity gets the link's url and title
		// as extras.
		links.performItemClick(null, 0, 0);
		Intent web = started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.app-service.example/weather/0592.html", web.getStringExtra("url"));
		assertEquals("厦门天气", web.getStringExtra("title"));

		explore.findViewById(R.id.explore_myfav).performClick();
		assertEquals(FavBaseFragment.class.getName(), fragmentOf(started()));
		explore.findViewById(R.id.explore_comwall).performClick();
		assertEquals(ComWallBaseFragment.class.getName(), fragmentOf(started()));

		// Back on Explore switches the tab host to the home activity.
		explore.onBackPressed();
		assertTrue(tab.getCurrentActivity() instanceof HomeBaseActivity);
	}

	/** The picture that the view shows, once the image loader has put one in (null before). */
	static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void moreShowsTheHeadPictureAndAQrCodeThatScansBackToThatPerson() throws Exception {
		ExploreBaseActivity explore = openExplore();
		tab.findViewById(R.id.main_tab_but5).performClick();
		View more = tab.getCurrentActivity().getWindow().getDecorView();
		ImageView head = (ImageView) more.findViewById(R.id.more_user_photo);
		// Waits until the loaded head picture is shown in place of any placeholder, checked by its
		// centre pixel having the expected colour.
		idleUntil(() -> shown(head) != null && shown(head).getPixel(shown(head).getWidth() / 2, shown(head).getHeight() / 2) == 0xff3f7fbf);

		more.findViewById(R.id.more_btn_myqrcode).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ImageView code = (ImageView) pop.getContentView().findViewById(R.id.pop_qrcode_img);
		// Waits for a code bitmap wider than 32 pixels before saving it.
		idleUntil(() -> shown(code) != null && shown(code).getWidth() > 32);
		// The popup's own QR code is saved as a PNG and scanned from Explore. It must open the
		// person page of the account that is logged in, id 1002.
		String image = png(shown(code));
		pop.dismiss();
		// Switches back to the Explore tab before scanning, since the More tab had replaced it.
		tab.findViewById(R.id.main_tab_but4).performClick();
		scan(explore, image, true);
		Intent page = started();
		assertEquals(WeiboPersonBaseFragment.class.getName(), fragmentOf(page));
		assertEquals("1002", page.getBundleExtra("args").getString("id"));
	}

	@Test
	public void scanningAPersonCodeOpensThePersonPage() throws Exception {
		ExploreBaseActivity explore = openExplore();
		scan(explore, qrImage("http://d.example/qr?ut=person&id=1003"), true);
		Intent page = started();
		assertEquals(WeiboPersonBaseFragment.class.getName(), fragmentOf(page));
		assertEquals("1003", page.getBundleExtra("args").getString("id"));
	}

	@Test
	public void scannedCodesOpenCompanyPagesVideosWebPagesAndOtherLinksAndIgnorePlainText() throws Exception {
		ExploreBaseActivity explore = openExplore();
		// A code with ut=company opens the company fragment with the code's id in args.
		scan(explore, qrImage("http://d.example/qr?ut=company&id=XM0001"), true);
		Intent page = started();
		assertEquals(WeiboComBaseFragment.class.getName(), fragmentOf(page));
		assertEquals("XM0001", page.getBundleExtra("args").getString("id"));

		// A ut=video code opens a video/mp4 view whose data keeps the code's scheme and host, with
		// srchost replaced by them.
		scan(explore, qrImage("http://d.example/qr?ut=video&srchost/video/409.mp4"), true);
		page = started();
		assertEquals("http://d.example/video/409.mp4", page.getDataString());
		assertEquals("video/mp4", page.getType());

		// A p=blk code opens the whole scanned text in WebViewActivity.
		scan(explore, qrImage("http://d.example/qr?p=blk&id=7"), true);
		page = started();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://d.example/qr?p=blk&id=7", page.getStringExtra("url"));

		// Any other web link gets a plain ACTION_VIEW intent. Plain text that is not a link opens
		// nothing.
		scan(explore, qrImage("http://www.example.org/shop"), true);
		page = started();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.example.org/shop", page.getDataString());

		scan(explore, qrImage("VIP-8812"), true);
		assertNull(started());
	}

	@Test
	public void scanningWaitsForACodeAndBackCancels() throws Exception {
		ExploreBaseActivity explore = openExplore();
		// The blank image has no code, so the scan screen must still be open after 1.5 s of
		// idling.
		CaptureActivity capture = scan(explore, qrImage(null), false);
		long until = System.currentTimeMillis() + 1500;
		idleUntil(() -> System.currentTimeMillis() > until);
		assertFalse(capture.isFinishing());

		// The back button finishes it with RESULT_CANCELED. Passing that to Explore with no data
		// opens no screen.
		capture.findViewById(R.id.base_btn_back).performClick();
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		shadowOf(explore).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		assertNull(started());
	}
}
