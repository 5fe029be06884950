/*
 * Robolectric tests of the messaging screens, run against the test backend. open starts the tab
 * host with a stored account, taps a button on the Explore or More tab and builds the MainActivity
 * that the button started. That controller is kept in main so closeMessages can take it down and
 * stop its polling thread. call and message send requests as another user's app would, both to
 * inject messages and to check what the server stored. row reads list rows by adapter position,
 * skipping header rows, and the tests cover conversations, chats, history paging, friends, groups
 * and contact search.
 */
package com.zaldevia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupsActivityKingtb;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.activity.NewGroupActivity;
import com.easemob.chatuidemo.activity.PublicGroupsActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragmentActivity;
import com.zaldevia.app.AppTestBase;
import com.zaldevia.app.R;
import com.zaldevia.app.home.BaseTabActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppTestBase {
	BaseTabActivity tab;
	/**
	 * Null until open runs, so closeMessages skips tests that never built the screen.
	 */
	ActivityController<MainActivity> main;

	/** The conversation list polls from a thread of its own until its screen is destroyed. */
	@After
	public void closeMessages() {
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	/** Starts the app logged in as 1002 (林晓) and taps a button of the tab (4 Explore, 5 More). */
	MainActivity open(int tabButton, int button) {
		tab = startTabs("13800000002", "lx2024");
		// Waits until the city data has loaded, so the tab screens have it before any tap.
		idleUntil(() -> BaseApp.sCityData != null);
		tab.findViewById(tabButton).performClick();
		// The button belongs to the tab's current activity, not to the tab host.
		tab.getCurrentActivity().findViewById(button).performClick();
		// The tap only recorded a started intent; replaying it into a built controller gives the
		// real screen.
		main = Robolectric.buildActivity(MainActivity.class, nextIntent(tab)).setup();
		return main.get();
	}

	/** Row i of a list as the screen draws it (after the list's own header rows). */
	static View row(ListView list, int headers, int i) {
		// The position is headers plus i; with one pull header, row(list, 1, 0) is adapter
		// position 1.
		return list.getAdapter().getView(headers + i, null, list);
	}

	/** A request to the backend replacement, as another user's app sends it. */
	static String call(String query) throws Exception {
		// One connection per call; the whole body is read as UTF-8 and the stream is closed
		// afterwards.
		try (InputStream in = new URL("http://api.example:8092/xtcms/" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void message(String from, String to, String content) throws Exception {
		// The content is URL-encoded so that non-ASCII text and spaces survive the query string.
		call("chat.do?m=sendMsg&fromId=" + from + "&toId=" + to + "&content=" + URLEncoder.encode(content, "UTF-8"));
	}

	@Test
	public void messagesListConversationsWithUnreadMarkerAndPullDownRefreshes() throws Exception {
		MainActivity messages = open(R.id.main_tab_but4, R.id.explore_mymsg);
		ListView list = (ListView) messages.findViewById(R.id.list_listview);
		// The account starts with three conversations.
		idleUntil(() -> rows(list) == 3);
		assertEquals("王芳", text(row(list, 1, 0), R.id.msg_name));
		// The first conversation has no unread marker; the second has one.
		assertEquals(View.GONE, row(list, 1, 0).findViewById(R.id.weibo_msg_list_item_imgCount).getVisibility());
		assertEquals("陈海", text(row(list, 1, 1), R.id.msg_name));
		assertEquals("明天来店里试菜吗？", text(row(list, 1, 1), R.id.msg_content));
		assertEquals(View.VISIBLE, row(list, 1, 1).findViewById(R.id.weibo_msg_list_item_imgCount).getVisibility());

		// A new conversation from another user shows up only after the pull below refreshes the
		// list.
		message("1005", "1002", "周末喝茶？");
		pull(list, 290);
		// While the refresh runs, the header row at position 0 shows the refreshing text.
		assertEquals(messages.getString(R.string.refresh_refreshing), ((TextView) row(list, 0, 0)).getText().toString());
		idleUntil(() -> rows(list) == 4);
		// The newest conversation moves to the top, with an unread marker.
		assertEquals("张伟", text(row(list, 1, 0), R.id.msg_name));
		assertEquals(View.VISIBLE, row(list, 1, 0).findViewById(R.id.weibo_msg_list_item_imgCount).getVisibility());
	}

	@Test
	public void conversationShowsHistoryMarksItReadSendsAndReceives() throws Exception {
		MainActivity messages = open(R.id.main_tab_but4, R.id.explore_mymsg);
		ListView list = (ListView) messages.findViewById(R.id.list_listview);
		idleUntil(() -> rows(list) == 3);
		// Position 2 is the second conversation, counting the header at 0.
		list.performItemClick(row(list, 1, 1), 2, 0);
		BaseFragmentActivity conversation = next(messages, BaseFragmentActivity.class);
		View root = conversation.getWindow().getDecorView();
		ListView talk = (ListView) root.findViewById(R.id.send_msg_listview);
		idleUntil(() -> talk.getAdapter().getCount() == 1);
		assertEquals("陈海", text(root, R.id.base_title_text));
		assertEquals("明天来店里试菜吗？", text(talk.getAdapter().getView(0, null, talk), R.id.chat_row_content));
		// The more button stays hidden because the whole history fits on one page.
		assertEquals(View.GONE, root.findViewById(R.id.send_msg_more).getVisibility());
		// Refreshing the list behind the chat must clear the opened conversation's marker, and the
		// server's unread total drops to "0".
		pull(list, 290);
		idleUntil(() -> row(list, 1, 1).findViewById(R.id.weibo_msg_list_item_imgCount).getVisibility() == View.GONE);
		assertTrue(call("chat.do?m=getTotolUnReadNum&toId=1002").contains("\"0\""));

		// Sending with an empty box only shows a toast and adds nothing.
		root.findViewById(R.id.send_msg_btn_send).performClick();
		assertEquals(conversation.getString(R.string.msg_content_empty), toast());
		((EditText) root.findViewById(R.id.send_msg_edit)).setText("好的，晚上七点到");
		root.findViewById(R.id.send_msg_btn_send).performClick();
		// The sent message is added to the history once the server has taken it.
		idleUntil(() -> talk.getAdapter().getCount() == 2);
		View mine = talk.getAdapter().getView(1, null, talk);
		assertTrue(text(mine, R.id.chat_row_name).startsWith("我"));
		assertEquals("好的，晚上七点到", text(mine, R.id.chat_row_content));
		// The server stores the record under the pair of sender and receiver ids.
		assertTrue(call("chat.do?m=getChatRecord&fromId=1003&toId=1002&page=1&size=20").contains("好的，晚上七点到"));

		// A message from the other side arrives while the chat is open and is appended as the
		// third row.
		message("1003", "1002", "给你留靠窗的位子");
		idleUntil(() -> talk.getAdapter().getCount() == 3);
		assertEquals("给你留靠窗的位子", text(talk.getAdapter().getView(2, null, talk), R.id.chat_row_content));

		server.stop();
		// Resetting the toasts makes toast() read the failure message and not an earlier toast.
		ShadowToast.reset();
		((EditText) root.findViewById(R.id.send_msg_edit)).setText("到了");
		root.findViewById(R.id.send_msg_btn_send).performClick();
		assertEquals(conversation.getString(R.string.msg_send_fail), toast());
		// A failed send adds nothing, so the history stays at three messages.
		assertEquals(3, talk.getAdapter().getCount());
	}

	@Test
	public void conversationLoadsOlderHistoryPageByPage() throws Exception {
		// The 21 new messages plus the one older message make 22 in all, two more than the page
		// size of 20.
		for (int i = 1; i <= 21; i++) {
			message("1003", "1002", "第" + i + "条");
		}
		MainActivity messages = open(R.id.main_tab_but4, R.id.explore_mymsg);
		ListView list = (ListView) messages.findViewById(R.id.list_listview);
		idleUntil(() -> rows(list) == 3);
		assertEquals("陈海", text(row(list, 1, 0), R.id.msg_name));
		// The conversation with the new messages now sits at the top, at position 1.
		list.performItemClick(row(list, 1, 0), 1, 0);
		View root = next(messages, BaseFragmentActivity.class).getWindow().getDecorView();
		ListView talk = (ListView) root.findViewById(R.id.send_msg_listview);
		// The first page holds the 20 newest messages, 第2条 through 第21条, with the oldest of them
		// first.
		idleUntil(() -> talk.getAdapter().getCount() == 20);
		assertEquals("第2条", text(talk.getAdapter().getView(0, null, talk), R.id.chat_row_content));
		assertEquals("第21条", text(talk.getAdapter().getView(19, null, talk), R.id.chat_row_content));
		assertEquals(View.VISIBLE, root.findViewById(R.id.send_msg_more).getVisibility());

		// The more button loads the remaining two at the top and then hides, because nothing older
		// is left.
		root.findViewById(R.id.send_msg_more).performClick();
		idleUntil(() -> talk.getAdapter().getCount() == 22);
		assertEquals("明天来店里试菜吗？", text(talk.getAdapter().getView(0, null, talk), R.id.chat_row_content));
		assertEquals("第1条", text(talk.getAdapter().getView(1, null, talk), R.id.chat_row_content));
		assertEquals(View.GONE, root.findViewById(R.id.send_msg_more).getVisibility());
	}

	@Test
	public void friendsTabListsFriendsWhoseButtonOpensAChat() {
		MainActivity friends = open(R.id.main_tab_but4, R.id.explore_myfriends);
		ListView list = (ListView) friends.findViewById(R.id.list_listview);
		// The account has two friends.
		idleUntil(() -> rows(list) == 2);
		View chen = row(list, 1, 0);
		assertEquals("陈海", text(chen, R.id.list_title));
		assertEquals("王芳", text(row(list, 1, 1), R.id.list_title));

		chen.findViewById(R.id.friends_btn_sendmsg).performClick();
		ChatActivity chat = next(friends, ChatActivity.class);
		assertEquals("陈海", text(chat.getWindow().getDecorView(), R.id.base_title_text));
		assertEquals("13800000003_1003", chat.getIntent().getStringExtra("userId"));
		chat.findViewById(R.id.chat_btn_send).performClick();
		assertEquals(chat.getString(R.string.msg_content_empty), toast());
		((EditText) chat.findViewById(R.id.chat_edit)).setText("晚上见");
		chat.findViewById(R.id.chat_btn_send).performClick();
		ListView talk = (ListView) chat.findViewById(R.id.chat_list);
		// The sent text shows at once, without any idling.
		assertEquals(1, talk.getAdapter().getCount());
		assertEquals("晚上见", text(talk.getAdapter().getView(0, null, talk), R.id.chat_row_content));
	}

	@Test
	public void chatSettingsListGroupsThatOpenGroupChats() {
		MainActivity chatSettings = open(R.id.main_tab_but5, R.id.more_chat_set);
		GroupsActivityKingtb groups = next(chatSettings, GroupsActivityKingtb.class);
		// The chat settings screen only forwards to the group list and finishes itself.
		assertTrue(chatSettings.isFinishing());
		ListView list = (ListView) groups.findViewById(R.id.list);
		// Four rows: rows 1 and 2 hold the account's groups, and the last row, 3, is the one that
		// creates a group.
		idleUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("云顶科技交流群", text(row(list, 0, 1), R.id.group_row_name));
		assertEquals("厦门美食圈", text(row(list, 0, 2), R.id.group_row_name));

		list.performItemClick(row(list, 0, 2), 2, 0);
		IntentForResult request = shadowOf(groups).getNextStartedActivityForResult();
		assertEquals(2, request.intent.getIntExtra("chatType", 0));
		// Robolectric only records startActivityForResult, so the chat is built from the requested
		// intent.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, request.intent).setup().get();
		assertEquals("厦门美食圈", text(chat.getWindow().getDecorView(), R.id.base_title_text));
		((EditText) chat.findViewById(R.id.chat_edit)).setText("大家好");
		chat.findViewById(R.id.chat_btn_send).performClick();
		ListView talk = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals("大家好", text(talk.getAdapter().getView(0, null, talk), R.id.chat_row_content));
	}

	@Test
	public void lastGroupRowCreatesAGroupOnTheServerAndAPublicOneOpensFromPublicGroups() throws Exception {
		MainActivity messages = open(R.id.main_tab_but4, R.id.explore_mymsg);
		messages.findViewById(R.id.chat_main_btn_groups).performClick();
		GroupsActivityKingtb groups = next(messages, GroupsActivityKingtb.class);
		ListView list = (ListView) groups.findViewById(R.id.list);
		idleUntil(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(row(list, 0, 3), 3, 0);
		IntentForResult request = shadowOf(groups).getNextStartedActivityForResult();
		NewGroupActivity newGroup = Robolectric.buildActivity(NewGroupActivity.class, request.intent).setup().get();

		newGroup.findViewById(R.id.new_group_btn_save).performClick();
		// An empty name only shows a toast; the screen stays open.
		assertEquals(newGroup.getString(R.string.group_name_empty), toast());
		ShadowToast.reset();
		((EditText) newGroup.findViewById(R.id.new_group_name)).setText("周末爬山群");
		// Marks the new group as public, so it appears in the public list checked below.
		newGroup.findViewById(R.id.new_group_public).performClick();
		newGroup.findViewById(R.id.new_group_btn_save).performClick();
		idleUntil(newGroup::isFinishing);
		assertEquals(newGroup.getString(R.string.group_create_success), toast());
		assertTrue(call("qtbIMInterface.do?service=getMyChatGroup&personId=1002").contains("周末爬山群"));

		// Feeding the result back makes the list reload: the new group takes row 3 and the create
		// row moves to 4.
		shadowOf(groups).receiveResult(request.intent, shadowOf(newGroup).getResultCode(), null);
		idleUntil(() -> list.getAdapter().getCount() == 5);
		assertEquals("周末爬山群", text(row(list, 0, 3), R.id.group_row_name));

		groups.findViewById(R.id.groups_btn_public).performClick();
		PublicGroupsActivity publicGroups = next(groups, PublicGroupsActivity.class);
		ListView found = (ListView) publicGroups.findViewById(R.id.public_groups_list);
		idleUntil(() -> found.getAdapter() != null);
		// Two public groups, with the new one at position 1.
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("周末爬山群", found.getAdapter().getItem(1));
		found.performItemClick(null, 1, 1);
		Intent chat = shadowOf(publicGroups).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
		// The server is asked for the members using the group id from the intent, and its reply
		// must name the new group.
		assertTrue(call("qtbIMInterface.do?service=getChatGroupMembers&groupIdOfHX=" + chat.getStringExtra("groupId"))
				.contains("周末爬山群"));
	}

	/** Searches on the search screen for key, waits for the one match name and taps its add button. */
	static void addFound(MainActivity chat, String key, String name) {
		((EditText) chat.findViewById(R.id.com_search_edit_search)).setText(key);
		chat.findViewById(R.id.search_btn_search).performClick();
		idleUntil(() -> rows(chat.findViewById(R.id.list_listview)) == 1
				&& name.equals(text(row((ListView) chat.findViewById(R.id.list_listview), 1, 0), R.id.list_title)));
		row((ListView) chat.findViewById(R.id.list_listview), 1, 0).findViewById(R.id.friends_btn_care).performClick();
	}

	@Test
	public void addContactRefusesSelfAndFriendsAndSendsARequestOtherwise() {
		MainActivity chat = open(R.id.main_tab_but4, R.id.explore_myfriends);
		// The contact list must be loaded first, so the search can tell friends apart from other
		// users.
		idleUntil(() -> BaseApp.getInstance().getContactList().size() == 2);
		chat.findViewById(R.id.base_btn_right).performClick();
		idleUntil(() -> chat.findViewById(R.id.com_search_edit_search) != null);
		((EditText) chat.findViewById(R.id.com_search_edit_search)).setText("李");
		chat.findViewById(R.id.search_btn_search).performClick();
		// The first page holds 10 results, and the footer loads one more.
		idleUntil(() -> rows(chat.findViewById(R.id.list_listview)) == 10);
		footer((ListView) chat.findViewById(R.id.list_listview)).performClick();
		idleUntil(() -> rows(chat.findViewById(R.id.list_listview)) == 11);
		// Adding oneself or an existing friend raises an AlertDialog; anyone else gets a request
		// and a toast.
		addFound(chat, "林", "林晓");
		assertEquals("不能添加自己", text(next(chat, AlertDialog.class).getWindow().getDecorView(), R.id.alert_message));
		addFound(chat, "陈", "陈海");
		assertEquals("此用户已是你的好友", text(next(chat, AlertDialog.class).getWindow().getDecorView(), R.id.alert_message));
		addFound(chat, "张", "张伟");
		assertEquals("发送请求成功,等待对方验证", toast());
	}

	@Test
	public void newMessageButtonPicksAFriendAndOpensTheConversation() throws Exception {
		MainActivity messages = open(R.id.main_tab_but4, R.id.explore_mymsg);
		messages.findViewById(R.id.base_btn_right).performClick();
		BaseFragmentActivity friends = next(messages, BaseFragmentActivity.class);
		idleUntil(() -> rows(friends.findViewById(R.id.list_listview)) == 2);
		friends.findViewById(R.id.base_btn_right).performClick();// the follow search, and back
		idleUntil(() -> friends.findViewById(R.id.com_search_edit_search) != null);
		friends.onBackPressed();
		// Going back from the search returns to the same two friends.
		idleUntil(() -> rows(friends.findViewById(R.id.list_listview)) == 2);
		ListView list = (ListView) friends.findViewById(R.id.list_listview);
		assertEquals("王芳", text(row(list, 1, 1), R.id.list_title));
		row(list, 1, 1).findViewById(R.id.friends_btn_sendmsg).performClick();
		View root = next(friends, BaseFragmentActivity.class).getWindow().getDecorView();
		assertEquals("王芳", text(root, R.id.base_title_text));
		((EditText) root.findViewById(R.id.send_msg_edit)).setText("下午有空吗");
		root.findViewById(R.id.send_msg_btn_send).performClick();
		ListView talk = (ListView) root.findViewById(R.id.send_msg_listview);
		// The history is there at once: wait for the sent message, which shows once the server took it.
		idleUntil(() -> talk.getAdapter().getCount() > 0 && "下午有空吗".equals(
				text(talk.getAdapter().getView(talk.getAdapter().getCount() - 1, null, talk), R.id.chat_row_content)));
		// The server holds the message under this friend's id as sender.
		assertTrue(call("chat.do?m=getChatRecord&fromId=1004&toId=1002&page=1&size=20").contains("下午有空吗"));
	}
}
