/*
 * Robolectric tests of the Circle tab and the screens it opens, run against the local backend that
 * AppTestBase starts for each test. Most tests log in through startTabs and open the feed with
 * openFeed. They then drive the UI by clicking views, waiting with idleUntil for the adapters to
 * change, and checking toasts, dialogs and row texts. Screens started for a result are built by
 * hand from the recorded intent. Their answers are handed back with receiveResult, because
 * Robolectric does not run that round trip by itself.
 */
package com.zaldevia.app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.MainActivity;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.upload.SelectPicPopupWindow;
import com.zaldevia.app.user.LoginActivity;
import com.my.base.BaseFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CircleTest extends AppTestBase {

	/** Logs in as 1002 and opens the Circle tab; returns its feed fragment. */
	private static WeiboListFragment openFeed() {
		// Starts the tab screen already logged in with this account, then taps the third tab
		// button, whose activity is the Circle host.
		BaseTabActivity tab = startTabs("13800000002", "lx2024");
		tab.findViewById(R.id.main_tab_but3).performClick();
		CircleBaseActivity circle = (CircleBaseActivity) tab.getCurrentActivity();
		WeiboListFragment[] feed = new WeiboListFragment[1];
		// The feed fragment and its adapter exist only after loading finishes, so the wait checks
		// both. The one-element array lets the lambda hand the fragment out.
		idleUntil(() -> {
			CircleFragment c = (CircleFragment) circle.getSupportFragmentManager().findFragmentById(R.id.content);
			feed[0] = c == null ? null : c.currentFragment;
			return feed[0] != null && feed[0].mListAdapter != null;
		});
		return feed[0];
	}

	/** A post row as the feed's adapter draws it, with its button listeners and tags. */
	private static View row(WeiboListFragment list, int i) {
		// getView with no recycled view builds a fresh row from the adapter's current data.
		// Calling this again after an action therefore shows the updated state.
		return list.mListAdapter.getView(i, null, list.mListView);
	}

	/** Runs the action and waits for the toast it shows. */
	private static String after(Runnable action) {
		// Clearing the toast record first makes toast() wait for this action's toast instead of
		// returning an earlier one.
		ShadowToast.reset();
		action.run();
		return toast();
	}

	/** Starts the activity that the given one started for a result (kept for a later result). */
	private static BaseFragmentActivity startedForResult(Activity from) {
		// peek leaves the request queued, so a later getNextStartedActivityForResult can still
		// find its intent and deliver a result.
		return Robolectric.buildActivity(BaseFragmentActivity.class,
				shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void feedPagesToItsEndAndPullDownReloadsTheFirstPage() {
		WeiboListFragment feed = openFeed();
		assertEquals(10, feed.mListAdapter.getCount());
		View first = row(feed, 0);
		assertEquals("林晓", text(first, R.id.weibo_title));
		assertEquals(" 厦门的夏天来了。", text(first, R.id.weibo_content));
		assertEquals("2024-05-13 18:00:00  来自：华为手机", text(first, R.id.weibo_publish_time));
		assertEquals("(11)", text(first, R.id.weibo_commentnum_text));
		assertEquals("(1)", text(first, R.id.weibo_nicenum_text));
		// The first page holds 10 posts. The footer fetches the second page, which adds 3 for 13
		// in all, and a further tap finds nothing more.
		footer(feed.mListView).performClick();
		idleUntil(() -> feed.mListAdapter.getCount() == 13);
		assertEquals("没有更多了", after(() -> footer(feed.mListView).performClick()));
		// Pulling down by 500 px reloads from the first page, so the count returns to 10.
		pull(feed.mListView, 500);
		idleUntil(() -> feed.mListAdapter.getCount() == 10);
	}

	@Test
	public void likeOnceThenCollectAndUncollect() {
		WeiboListFragment feed = openFeed();
		// The like raises the shown count from (1) to (2). A second like is refused with a toast.
		assertEquals("点赞成功", after(() -> row(feed, 0).findViewById(R.id.weibo_btn_nice).performClick()));
		assertEquals("已赞", text(row(feed, 0), R.id.weibo_nice_text));
		assertEquals("(2)", text(row(feed, 0), R.id.weibo_nicenum_text));
		assertEquals("亲，已经点过赞了", after(() -> row(feed, 0).findViewById(R.id.weibo_btn_nice).performClick()));
		assertEquals("收藏成功", after(() -> row(feed, 0).findViewById(R.id.weibo_btn_fav).performClick()));
		assertEquals("取消收藏", text(row(feed, 0), R.id.weibo_btn_fav_text));
		// Tapping the favourite button on a post already collected asks for confirmation before
		// removing it.
		row(feed, 0).findViewById(R.id.weibo_btn_fav).performClick();
		assertEquals("取消收藏吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
		assertEquals("已取消收藏", after(() -> clickDialog(R.id.dialog_btn_ok)));
		assertEquals("收藏", text(row(feed, 0), R.id.weibo_btn_fav_text));
	}

	/** Taps the avatar and returns the person page's post list once its header is in. */
	private static WeiboListFragment openPerson(WeiboListFragment feed, View avatar) {
		avatar.performClick();
		BaseFragmentActivity host = next(feed.getActivity(), BaseFragmentActivity.class);
		WeiboListFragment posts = ((WeiboPersonBaseFragment) host.getSupportFragmentManager().findFragmentById(R.id.content)).currentFragment;
		// The person page is ready once both its post adapter and the profile data behind the
		// header have arrived.
		idleUntil(() -> posts.mListAdapter != null && posts.mDetailBean != null);
		return posts;
	}

	@Test
	public void deleteOwnPostFromOwnPage() {
		WeiboListFragment feed = openFeed();
		// The avatar in the feed header opens the logged-in user's own page.
		WeiboListFragment posts = openPerson(feed, feed.mHeaderView.findViewById(R.id.circle_user_photo));
		assertEquals(3, posts.mListAdapter.getCount());
		// On the user's own posts the favourite button is labelled as delete. After confirmation
		// it removes the post, leaving 2 of 3.
		assertEquals("删除", text(row(posts, 0), R.id.weibo_btn_fav_text));
		row(posts, 0).findViewById(R.id.weibo_btn_fav).performClick();
		assertEquals("删除成功", after(() -> clickDialog(R.id.dialog_btn_ok)));
		idleUntil(() -> posts.mListAdapter.getCount() == 2);
	}

	/** Opens the first feed post's detail by tapping its row. */
	private CommentPublishFragment openPost(WeiboListFragment feed) {
		feed.mListView.performItemClick(row(feed, 0), 2, 0);
		BaseFragmentActivity host = next(feed.getActivity(), BaseFragmentActivity.class);
		CommentPublishFragment post = (CommentPublishFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
		idleUntil(() -> post.mListAdapter != null);
		return post;
	}

	@Test
	public void postDetailPagesItsComments() {
		CommentPublishFragment post = openPost(openFeed());
		assertEquals(" 厦门的夏天来了。", text(post.mHeader, R.id.weibo_content));
		// Comments are paged 10 at a time. The footer adds the one remaining comment, and the next
		// footer tap reports the end.
		assertEquals(10, post.mListAdapter.getCount());
		footer(post.mListView).performClick();
		idleUntil(() -> post.mListAdapter.getCount() == 11);
		assertEquals("来店里吃海鲜消暑。 ", text(post.mListAdapter.getView(10, null, post.mListView), R.id.weibo_content));
		assertEquals("没有更多了", after(() -> footer(post.mListView).performClick()));
	}

	@Test
	public void addAndDeleteOwnComment() {
		CommentPublishFragment post = openPost(openFeed());
		// Text made only of whitespace is refused just like empty text.
		post.mEditText.setText("  ");
		assertEquals("内容不能为空", after(() -> post.mView.findViewById(R.id.weibo_btn_send).performClick()));
		post.mEditText.setText("真美");
		assertEquals("发表成功", after(() -> post.mView.findViewById(R.id.weibo_btn_send).performClick()));
		// The new comment shows first, and the reloaded first page still holds 10 rows.
		idleUntil(() -> post.mListAdapter.getCount() == 10);
		View mine = post.mListAdapter.getView(0, null, post.mListView);
		assertEquals("真美 ", text(mine, R.id.weibo_content));
		mine.findViewById(R.id.comment_btn_delete).performClick();
		assertEquals("删除成功", after(() -> clickDialog(R.id.dialog_btn_ok)));
		// Checking both conditions confirms that the reload after the deletion has actually
		// happened, since the count alone is the same as before.
		idleUntil(() -> post.mListAdapter.getCount() == 10
				&& !"真美 ".equals(text(post.mListAdapter.getView(0, null, post.mListView), R.id.weibo_content)));
	}

	/** Opens the publish screen from the Circle title's right button. */
	private static WeiboPublishFragment openPublish(WeiboListFragment feed) {
		((CircleFragment) feed.getParentFragment()).mView.findViewById(R.id.base_btn_right).performClick();
		// The publish screen is started for a result, and its host activity is built here from
		// that request.
		BaseFragmentActivity host = startedForResult(feed.getActivity());
		return (WeiboPublishFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Taps the camera button and delivers the picker's result. */
	private static void pickPhoto(WeiboPublishFragment publish, Intent result) {
		publish.mView.findViewById(R.id.publish_btn_camera).performClick();
		// The camera button starts SelectPicPopupWindow for a result. receiveResult delivers its
		// answer as if it had returned RESULT_OK with the given intent.
		Intent toPick = shadowOf(publish.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicPopupWindow.class.getName(), toPick.getComponent().getClassName());
		shadowOf(publish.getActivity()).receiveResult(toPick, Activity.RESULT_OK, result);
	}

	@Test
	public void publishWithPhotoShowsInTheFeed() {
		WeiboListFragment feed = openFeed();
		WeiboPublishFragment publish = openPublish(feed);
		View send = publish.mView.findViewById(R.id.base_title_right_text);
		assertEquals("内容不能为空", after(send::performClick));
		// A bitmap in the "data" extra is the form in which a camera app returns its thumbnail,
		// and the publish screen takes it as one photo.
		pickPhoto(publish, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		idleUntil(() -> publish.mListPic.size() == 1);
		// The grid shows one more cell than the photo list holds.
		assertEquals(2, publish.mGridView.getAdapter().getCount());
		publish.mEditText.setText("新品到货");
		assertEquals("发表成功", after(send::performClick));
		assertTrue(publish.getActivity().isFinishing());
		// Answering the feed's queued publish request with RESULT_OK makes it reload. The new post
		// then comes first, with an uploaded image URL.
		Intent toPublish = shadowOf(feed.getActivity()).getNextStartedActivityForResult().intent;
		shadowOf(feed.getActivity()).receiveResult(toPublish, Activity.RESULT_OK, null);
		idleUntil(() -> feed.mListAdapter.getCount() == 10 && feed.mListAdapter.getItem(0).INTRO.equals("新品到货"));
		assertTrue(feed.mListAdapter.getItem(0).listImgs.get(0).contains("/upload/"));
	}

	@Test
	public void publishDialogClosesWhenNoPhotoIsReadOrTheServerIsDown() {
		WeiboPublishFragment publish = openPublish(openFeed());
		// An answer without a bitmap yields no photo, and the progress dialog still has to close.
		pickPhoto(publish, new Intent());
		idleUntil(() -> !publish.mProgress.isShowing());
		assertEquals(0, publish.mListPic.size());
		// With the backend stopped, sending shows the network-error toast and closes the progress
		// dialog. The screen stays open for another try.
		server.stop();
		publish.mEditText.setText("新品到货");
		ShadowToast.reset();
		publish.mView.findViewById(R.id.base_title_right_text).performClick();
		assertTrue(publish.mProgress.isShowing());
		assertEquals(publish.getString(R.string.app_net_exc), toast());
		idleUntil(() -> !publish.mProgress.isShowing());
		assertTrue(!publish.getActivity().isFinishing());
	}

	/** Opens the list a header button starts for a result, returning its list view. */
	private static ListView openPeople(WeiboListFragment posts, int button) {
		posts.mHeaderView.findViewById(button).performClick();
		BaseFragmentActivity host = startedForResult(posts.getActivity());
		// Rows appearing means the list's first page has loaded.
		idleUntil(() -> rows(host.findViewById(R.id.list_listview)) > 0);
		return (ListView) host.findViewById(R.id.list_listview);
	}

	@Test
	public void personPageFollowAndUnfollow() {
		WeiboListFragment feed = openFeed();
		// The avatar on the eighth feed row opens another user's page, which has 1 post and 11
		// fans.
		WeiboListFragment posts = openPerson(feed, row(feed, 7).findViewById(R.id.weibo_photo));
		View header = posts.mHeaderView;
		assertEquals("张伟", text(header, R.id.circle_user_name));
		assertEquals("1", text(header, R.id.weibo_dynamic_nums));
		assertEquals("11", text(header, R.id.weibo_fans_nums));
		assertEquals(1, posts.mListAdapter.getCount());
		// The follow button changes its label only after the server replies, so each tap waits for
		// the new text.
		header.findViewById(R.id.weibo_btn_addcare).performClick();
		idleUntil(() -> text(header, R.id.weibo_btn_addcare).equals("取消关注"));
		header.findViewById(R.id.weibo_btn_addcare).performClick();
		idleUntil(() -> text(header, R.id.weibo_btn_addcare).equals("+关注"));
	}

	@Test
	public void fansListPagesAndFollowsFromItsRows() {
		WeiboListFragment feed = openFeed();
		ListView fans = openPeople(openPerson(feed, row(feed, 7).findViewById(R.id.weibo_photo)), R.id.weibo_btn_fanslist);
		assertEquals("粉丝列表", text(fans.getRootView(), R.id.base_title_text));
		assertEquals(10, rows(fans));
		footer(fans).performClick();
		idleUntil(() -> rows(fans) == 11);
		assertEquals("没有更多了", after(() -> footer(fans).performClick()));
		pull(fans, 500);
		idleUntil(() -> rows(fans) == 10);
		// Adapter position 1 is the first data row, after the list's one header.
		View first = fans.getAdapter().getView(1, null, fans);
		assertEquals("李明", text(first, R.id.list_title));
		assertEquals("关注成功", after(() -> first.findViewById(R.id.friends_btn_care).performClick()));
		// Following from the list sets RESULT_OK on the list screen, which tells the page that
		// opened it to refresh.
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) fans.getContext()).getResultCode());
		fans.performItemClick(first, 1, 0);
		// Tapping a row opens that user's page, with the user's id passed in the "args" bundle.
		assertEquals("1006", next((Activity) fans.getContext(), BaseFragmentActivity.class).getIntent().getBundleExtra("args").getString("id"));
	}

	@Test
	public void unfollowInOwnFollowingListRefreshesOwnPage() {
		WeiboListFragment feed = openFeed();
		WeiboListFragment posts = openPerson(feed, feed.mHeaderView.findViewById(R.id.circle_user_photo));
		Activity host = posts.getActivity();
		assertEquals("2", text(posts.mHeaderView, R.id.weibo_care_nums));
		ListView cares = openPeople(posts, R.id.weibo_btn_carelist);
		assertEquals("关注列表", text(cares.getRootView(), R.id.base_title_text));
		assertEquals(2, rows(cares));
		View first = cares.getAdapter().getView(1, null, cares);
		assertEquals("已取消关注", after(() -> first.findViewById(R.id.friends_btn_care).performClick()));
		Activity list = (Activity) cares.getContext();
		list.findViewById(R.id.base_btn_back).performClick();
		assertTrue(list.isFinishing());
		// The list's own result code is handed to the page that started it. That page then
		// refetches and shows 1 followed user instead of 2.
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, shadowOf(list).getResultCode(), null);
		idleUntil(() -> text(posts.mHeaderView, R.id.weibo_care_nums).equals("1"));
	}

	@Test
	public void guestGetsTheLoginWarning() {
		Context ctx = RuntimeEnvironment.getApplication();
		BaseTabActivity tab = startTabs(null, null);
		// Without a login, the Circle tab shows the login warning. Confirming it opens
		// LoginActivity and finishes the Circle activity.
		tab.findViewById(R.id.main_tab_but3).performClick();
		android.app.Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.app_warn_login_msg), text(warning.getWindow().getDecorView(), R.id.dialog_message));
		clickDialog(R.id.dialog_btn_ok);
		Activity circle = tab.getCurrentActivity();
		next(circle, LoginActivity.class);
		assertTrue(circle.isFinishing());
	}

	@Test
	public void searchPeopleRefusesAnEmptyKeyAndListsMatches() {
		BaseTabActivity tab = startTabs("13800000002", "lx2024");
		// People search is reached through the explore tab, the messages screen and its chat host,
		// each time by a right-button tap.
		tab.findViewById(R.id.main_tab_but4).performClick();
		Activity explore = tab.getCurrentActivity();
		explore.findViewById(R.id.explore_mymsg).performClick();
		MainActivity messages = next(explore, MainActivity.class);
		messages.findViewById(R.id.base_btn_right).performClick();
		BaseFragmentActivity chat = next(messages, BaseFragmentActivity.class);
		chat.findViewById(R.id.base_btn_right).performClick();
		idleUntil(() -> chat.findViewById(R.id.com_search_edit_search) != null);
		EditText key = (EditText) chat.findViewById(R.id.com_search_edit_search);
		// A key made of a single space is refused. The keyboard's search action runs the same
		// search as the button.
		key.setText(" ");
		assertEquals("搜索关键字不能为空", after(() -> chat.findViewById(R.id.search_btn_search).performClick()));
		key.setText("张");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> rows(chat.findViewById(R.id.list_listview)) == 1);
		ListView found = (ListView) chat.findViewById(R.id.list_listview);
		assertEquals("张伟", text(found.getAdapter().getView(1, null, found), R.id.list_title));
	}

	@Test
	public void companyStaffListFromTheCompanyPage() {
		WeiboListFragment feed = openFeed();
		// The avatar on the second feed row opens a company page, whose staff list is started for
		// a result and holds one row.
		row(feed, 1).findViewById(R.id.weibo_photo).performClick();
		BaseFragmentActivity company = next(feed.getActivity(), BaseFragmentActivity.class);
		company.findViewById(R.id.weibo_btn_companylist).performClick();
		BaseFragmentActivity host = startedForResult(company);
		assertEquals("企业用户列表", text(host.findViewById(R.id.content), R.id.base_title_text));
		idleUntil(() -> rows(host.findViewById(R.id.list_listview)) == 1);
		ListView staff = (ListView) host.findViewById(R.id.list_listview);
		assertEquals("陈海", text(staff.getAdapter().getView(1, null, staff), R.id.list_title));
	}
}
