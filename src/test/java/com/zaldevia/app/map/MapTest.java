/*
 * Robolectric tests of the two map screens. MapPosActivity opens from a company's services grid
 * for the stored account; it marks the company, draws a route from the current spot as a second
 * overlay, and switches that overlay to a transit route on the bus button. MapGeoPickActivity
 * takes a tap on the map and an OK in its pop-up, then finishes with RESULT_OK and the point as
 * address text and E6 latitude.
 */
package com.zaldevia.app.map;

import static com.zaldevia.app.circle.CompanyTest.LX;
import static com.zaldevia.app.circle.CompanyTest.LX_PW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.my.base.BaseFragmentActivity;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.circle.CompanyTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The company's location (services grid → 地理位置) and picking a point on the map. */
public class MapTest extends AppTestBase {

	@Test
	public void locationShowsTheCompanyAndARouteFromHere() {
		// Opens the company screen for the stored account; entry 4 of its services grid is the one
		// that leads to the map.
		BaseFragmentActivity com = CompanyTest.company(LX, LX_PW, 0);
		CompanyTest.service(com, 4);
		MapPosActivity map = next(com, MapPosActivity.class);
		MapView view = (MapView) map.findViewById(R.id.map_mapView);
		// The company mark is overlay 0 and the route is overlay 1, so the wait checks the kind of
		// overlay at index 1.
		idleUntil(() -> view.getOverlays().size() == 2 && view.getOverlays().get(1) instanceof RouteOverlay);
		assertEquals("鹭岛海鲜酒楼", text(view, R.id.shop_tittle));
		// The point is kept in E6 form, degrees times 1,000,000, so 24.4798° is 24479800.
		assertEquals(24479800, map.mGP.getLatitudeE6());
		assertFalse(map.findViewById(R.id.map_btn_walk).isEnabled());
		map.findViewById(R.id.map_btn_bus).performClick();
		idleUntil(() -> view.getOverlays().size() == 2 && view.getOverlays().get(1) instanceof TransitOverlay);
	}

	@Test
	public void pickReturnsTheTappedPointAndItsAddress() {
		startTabs(LX, LX_PW);
		// No screen of the app starts this one; it is started as its caller would.
		MapGeoPickActivity pick = Robolectric.buildActivity(MapGeoPickActivity.class).setup().get();
		MapView view = (MapView) pick.findViewById(R.id.map_mapView);
		// The map's start point must be set before a tap can be turned into a picked point.
		idleUntil(() -> pick.mGP != null);
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// A down and an up at the center of the map 50 ms apart make a tap, which opens the pop-up
		// holding the OK button.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		view.findViewById(R.id.pop_btn_ok).performClick();
		idleUntil(pick::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The address text gives both coordinates to six decimals, and "la" gives the latitude in
		// E6.
		assertEquals("纬度24.479800 经度118.089400", shadowOf(pick).getResultIntent().getStringExtra("addr"));
		assertEquals("24479800", shadowOf(pick).getResultIntent().getStringExtra("la"));
	}
}
