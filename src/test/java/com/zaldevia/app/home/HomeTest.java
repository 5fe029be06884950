/*
 * Robolectric tests of the home tab. Before every test, openHome opens the tab host with no stored
 * account, takes the HomeBaseActivity it shows and the HomeFragment in R.id.content, and waits
 * until the feed's "热门推荐" entry appears. Tests then drive the screen with clicks, pulls and
 * main-looper time, and read the fragment's mView and currentFragment fields directly. They check
 * the title bar, feed reloads, where feed entries lead, the banner gallery, the trade side menu,
 * the city chooser and the bottom tab buttons. find locates feed rows either by their visible text
 * or by the title in their HomeDataListData tag.
 */
package com.zaldevia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.HomeDataListData;
import com.zaldevia.app.citychoose.CityChoosePCDActivity;
import com.zaldevia.app.citychoose.CityListDate;
import com.zaldevia.app.citychoose.db.CityDBOperator;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.view.FlingGallery;
import com.my.base.BaseFragmentActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTestBase {
	/**
	 * Set by openHome before every test; bottomButtonsSwitchTabsAndBackReturnsHome replaces it
	 * with a start under a stored account.
	 */
	BaseTabActivity tab;
	HomeBaseActivity home;
	HomeFragment fragment;

	@Before
	public void openHome() {
		// Both account values are null, so the app starts as the guest, as StartTest's later-run
		// test checks, and shows the default city feed.
		tab = startTabs(null, null);
		home = (HomeBaseActivity) tab.getCurrentActivity();
		fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
		// Waiting for this entry means the feed has been drawn, so no test starts on an empty view
		// tree.
		idleUntil(() -> find(fragment.mView, "热门推荐") != null);
	}

	/** The first view under root that shows the text, or whose tag is the home item of that title. */
	static View find(View root, String text) {
		// A TextView matches only on its whole text, so a partial string never matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		// This check comes before the children are searched, so a row tagged with a
		// HomeDataListData of that title is returned itself, even when no child shows the exact
		// string.
		if (root.getTag() instanceof HomeDataListData && text.equals(((HomeDataListData) root.getTag()).title)) return root;
		if (root instanceof ViewGroup) {
			// The search goes depth first in child order, and the first match wins; null comes
			// back when no view in the subtree matches.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void homeShowsTheCityFeedAndPullingDownOrTappingReloadsIt() {
		assertEquals("厦门", text(fragment.mView, R.id.base_title_city_text));
		assertEquals("企通宝", text(fragment.mView, R.id.base_title_text));
		// The default feed has no "商圈资讯" entry; the trade test uses the absence of "热门推荐" in the
		// same way.
		assertTrue(find(fragment.mView, "商圈资讯") == null);
		// Kept so a reload can be proved by identity: the wait below needs a different
		// HomeListFragmentNew instance as well as the feed entry.
		HomeListFragmentNew first = fragment.currentFragment;

		View scroll = fragment.mView.findViewById(R.id.home_scrollview);
		// A pull of nearly the full height of the scroll view counts as pull-to-refresh.
		pull(scroll, scroll.getHeight() - 20);
		idleUntil(() -> fragment.currentFragment != first && find(fragment.mView, "热门推荐") != null);

		HomeListFragmentNew second = fragment.currentFragment;
		// The refresh button must also swap the list fragment, this time compared against the one
		// the pull created.
		fragment.mView.findViewById(R.id.refresh_view).performClick();
		idleUntil(() -> fragment.currentFragment != second && find(fragment.mView, "热门推荐") != null);
	}

	@Test
	public void homeItemsOpenWhatTheirClickEventSays() {
		// The entry's click event picks the target: a company entry opens a BaseFragmentActivity
		// naming the company fragment and carrying the company id in its "args" bundle.
		find(fragment.mView, "鹭岛海鲜").performClick();
		BaseFragmentActivity company = next(home, BaseFragmentActivity.class);
		assertEquals("com.zaldevia.app.circle.WeiboComBaseFragment",
				company.getIntent().getStringExtra("fragment"));
		assertEquals("XM0001", company.getIntent().getBundleExtra("args").getString("id"));

		// getNextStartedActivity consumes each started intent, so every tap must be checked before
		// the next one; a person entry names the person fragment.
		find(fragment.mView, "陈海").performClick();
		assertEquals("com.zaldevia.app.circle.WeiboPersonBaseFragment",
				shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));

		find(fragment.mView, "厦门旅游指南").performClick();
		// A link entry leaves the app through ACTION_VIEW, and its query ends with a token
		// parameter.
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://www.app-service.example/travel/0592.html?from=home&token="));

		find(fragment.mView, "云顶科技获评高新技术企业").performClick();
		// A content entry opens WebViewActivity, with a url that carries the entry's source id
		// 407.
		Intent content = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), content.getComponent().getClassName());
		assertTrue(content.getStringExtra("url").endsWith("mobilepage.do?m=cont&channelId=" + "&sourceId=407")
				|| content.getStringExtra("url").contains("sourceId=407"));
	}

	@Test
	public void bannerMovesOnEveryFiveSecondsAndWrapsToTheFirst() {
		FlingGallery gallery = (FlingGallery) fragment.mView.findViewById(R.id.home_item_gallery);
		View indicator = fragment.mView.findViewById(R.id.home_item_gallery_indicator);
		// With three banners, positions run 0, 1, 2 and then wrap back to 0.
		assertEquals(3, gallery.getCount());
		// The first automatic move takes the gallery from 0 to 1; from here on, looper time is
		// advanced by hand.
		idleUntil(() -> gallery.getSelectedItemPosition() == 1);
		// Halfway to the next move, so that each 5 s below holds exactly one move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(1, gallery.getSelectedItemPosition());
		// The indicator's mSelection field is read by reflection to show that the indicator
		// follows the gallery.
		assertEquals(1, (int) ReflectionHelpers.getField(indicator, "mSelection"));
		// Two more 5 s steps: the first moves 1 → 2, and the second wraps 2 → 0.
		for (int expected : new int[] { 2, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(expected, gallery.getSelectedItemPosition());
			assertEquals(expected, (int) ReflectionHelpers.getField(indicator, "mSelection"));
		}
	}

	@Test
	public void sideMenuOfTradesSwitchesTheFeed() {
		// The title bar's left button opens the tab host's trade menu instead of leaving the
		// screen.
		fragment.mView.findViewById(R.id.base_btn_back).performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.main_menu_zone).getVisibility());
		ListView menu = (ListView) tab.findViewById(R.id.main_menu_list);
		idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 1);
		// Row 1 is used because the wait guarantees at least two rows; its text becomes the
		// expected title.
		String trade = ((TextView) menu.getAdapter().getView(1, null, menu)).getText().toString();

		menu.performItemClick(null, 1, 0);
		assertEquals(View.GONE, tab.findViewById(R.id.main_menu_zone).getVisibility());
		assertEquals(trade, text(fragment.mView, R.id.base_title_text));
		// A child count above zero shows that the new trade feed has rows and is not just missing
		// the default entry.
		idleUntil(() -> find(fragment.mView, "热门推荐") == null && ((ViewGroup) fragment.currentFragment.mView).getChildCount() > 0);
	}

	@Test
	public void choosingACityChangesTitleTradesAndFeedAndTheLocatedCityIsOffered() {
		fragment.mView.findViewById(R.id.base_title_right_citychoose).performClick();
		// The chooser is started for a result from the tab host, so its intent is read from the
		// tab's shadow and the chooser is built from it by hand.
		Intent choose = ((ShadowActivity) Shadow.extract(tab)).peekNextStartedActivityForResult().intent;
		CityChoosePCDActivity chooser = Robolectric.buildActivity(CityChoosePCDActivity.class, choose).setup().get();
		ListView cities = (ListView) chooser.findViewById(R.id.city_listview);
		idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
		// Stays -1 when no row shows the city; if several rows do, the last one wins.
		int fuzhou = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if ("福州".equals(((TextView) cities.getAdapter().getView(i, null, cities)).getText().toString())) fuzhou = i;
		}
		cities.performItemClick(null, fuzhou, 0);
		assertTrue(chooser.isFinishing());
		// The chooser's result is delivered to the tab host as RESULT_OK, and that delivery
		// updates the home title and feed.
		tabResult(tab, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

		assertEquals("福州", text(fragment.mView, R.id.base_title_city_text));
		idleUntil(() -> find(fragment.mView, "三坊七巷闽茶庄") != null);
		assertFalse(find(fragment.mView, "热门推荐") != null);

		// Next start: the stored cities let the located city (Xiamen) be matched, and a switch is offered.
		HomeBaseActivity again = (HomeBaseActivity) Robolectric.buildActivity(BaseTabActivity.class).setup().get().getCurrentActivity();
		// A one-slot array lets the lambda hand the dialog's OK button back out.
		View[] ok = new View[1];
		// A shown dialog qualifies once its decor view holds the switch question; the assignment
		// inside anyMatch keeps its OK button.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream()
				.filter(d -> find(d.getWindow().getDecorView(), "是否切换至您的当前定位城市？") != null)
				.anyMatch(d -> (ok[0] = d.findViewById(R.id.dialog_btn_ok)) != null));
		ok[0].performClick();
		HomeFragment againFragment = (HomeFragment) again.getSupportFragmentManager().findFragmentById(R.id.content);
		assertEquals("厦门", text(againFragment.mView, R.id.base_title_city_text));

		// A stored city keeps its coordinates apart.
		CityListDate located = new CityListDate();
		located.cityid = "c1";
		located.c_longitude = 118.1f;
		located.c_latitude = 24.5f;
		CityDBOperator.getInstance(chooser).addCityListData(located);
		// The read-back is compared within 0.001, so float rounding does not fail the check.
		assertEquals(118.1f, CityDBOperator.getInstance(chooser).getCityListDataById("c1").c_longitude, 0.001f);
	}

	@Test
	public void bottomButtonsSwitchTabsAndBackReturnsHome() {
		tab = startTabs("13800000002", "lx2024");
		home = (HomeBaseActivity) tab.getCurrentActivity();
		// Buttons 2 to 5 are checked; button 1 is the home tab that Back must return to.
		int[] buttons = { R.id.main_tab_but2, R.id.main_tab_but3, R.id.main_tab_but4, R.id.main_tab_but5 };
		for (int i = 0; i < buttons.length; i++) {
			tab.findViewById(buttons[i]).performClick();
			Activity current = tab.getCurrentActivity();
			// Each tab screen is a BaseFragmentActivity, and it counts as shown once its content
			// fragment exists.
			idleUntil(() -> ((BaseFragmentActivity) current).getSupportFragmentManager().findFragmentById(R.id.content) != null);
			assertNotSame(home, current);
			// Back from any tab must bring the host to tab 0 with the home button selected again.
			current.onBackPressed();
			idleUntil(() -> tab.getTabHost().getCurrentTab() == 0);
			assertTrue(tab.findViewById(R.id.main_tab_but1).isSelected());
		}
	}
}
