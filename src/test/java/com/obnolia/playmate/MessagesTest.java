/*
 * Robolectric tests of the city message feature: startup fetch, the unread badge, pull-to-refresh,
 * opening and deleting messages, the push switch, and the settings links. setUp prepares shared
 * state before every test. It empties MessageDB and broadcasts a located city, then waits until
 * Controller records it, because message requests are built from that city. Each test drives the
 * UI through tabs opened by TestSupport.tab and checks results in both the widgets and a fresh
 * MessageDB. The database and the Controller and Manager singletons are shared between the test
 * and the app code.
 */
package com.obnolia.playmate;

import static com.obnolia.playmate.TestSupport.tab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.db.MessageDB;
import com.obnolia.playmate.model.Message;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.SplashActivity;
import com.obnolia.playmate.ui.message.MessageDetailActivity;
import com.obnolia.playmate.ui.settings.AboutActivity;
import com.obnolia.playmate.ui.settings.FeedbackActivity;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() {
		TestSupport.startApp();
		MessageDB db = new MessageDB(); // 库在外部存储上, 各测试之间不会清空
		// Deleting each stored message by lshId resets the unread count to 0 and empties the list,
		// so the counts of 3 asserted below come only from the current test's fetch.
		for (Message m : db.getAll()) {
			db.deleteMessage(m.lshId);
		}
		// 定位得到的城市, 如 GPSService 广播的那样
		Controller.getIntance().sendBroadcast(new Intent("com.obnolia.playmate.city.receiver.baidu").putExtra("city", "苏州"));
		// The broadcast is handled asynchronously, so the wait is needed before any tab fetches;
		// the push test later expects cityNames to be "[苏州]" from this value.
		TestSupport.waitFor(() -> "苏州".equals(Controller.getIntance().city));
	}

	/** 手指在列表顶部下拉后松开 */
	private static void pull(PushListView list) {
		// Touch goes down at y=10, moves to y=2000 after 10 ms and lifts at 20 ms, all at x=10.
		// The tests expect this 1990-pixel drag from the top to start a refresh, taking the list
		// from 0 to 3 rows.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	private static int rows(PushListView list) {
		// Counts adapter items, not laid-out child views, so rows outside the visible area are
		// counted too.
		return TestSupport.rows(list).getCount();
	}

	@Test
	public void startFetchStoresCityMessagesAndBadgesThem() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash screen fetches in the background, so the test polls the database until 3
		// unread messages are stored before it reads the badge.
		TestSupport.waitFor(() -> new MessageDB().getUnReadCount() == 3);
		PrincipalActivity main = tab(1).get();
		TextView badge = (TextView) main.findViewById(R.id.messageCount);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		main.findViewById(R.id.back).performClick(); // 打开菜单
		assertEquals("3", TestSupport.text(main, R.id.msgCount));
	}

	@Test
	public void refreshShowsNewMessagesAndOpeningOneMarksThemRead() {
		// The ActivityController is kept, not just the activity, so the tab can be paused and
		// resumed later to make it reread the unread count.
		ActivityController<PrincipalActivity> tab = tab(6);
		PrincipalActivity main = tab.get();
		PushListView list = (PushListView) main.findViewById(R.id.pushListView1);
		assertEquals(0, rows(list));
		pull(list);
		TestSupport.waitFor(() -> rows(list) == 3);
		TextView badge = (TextView) main.findViewById(R.id.messageCount);
		assertEquals("3", badge.getText().toString());
		// Row 0 is inflated straight from the adapter, so its title and click target don't depend
		// on layout.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("杜鹃花节开幕", ((TextView) row.findViewById(R.id.messageTitle)).getText().toString());

		// Position 1 is passed for adapter row 0; the list carries its refresh header
		// (head_tipsTextView) ahead of the messages.
		list.performItemClick(row, 1, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Robolectric only records the started intent, so the detail activity is built from it by
		// hand and its WebView data is checked for the message body.
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
				.contains("杜鹃花节3月20日开幕"));
		// The pause and resume cycle, then draining the main looper, lets the tab refresh after
		// the detail was opened; afterwards no message is unread and the badge is hidden.
		tab.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new MessageDB().getUnReadCount());
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void deletedMessageStaysGoneAfterTheNextRefresh() {
		PrincipalActivity main = tab(6).get();
		PushListView list = (PushListView) main.findViewById(R.id.pushListView1);
		pull(list);
		TestSupport.waitFor(() -> rows(list) == 3);
		// The delete button on the first row asks for confirmation; TestSupport.confirm accepts
		// it.
		list.getAdapter().getView(0, null, list).findViewById(R.id.messageDelete).performClick();
		TestSupport.confirm();
		assertEquals(2, rows(list));
		// The first row's message, id "00863205-3", must be removed from the database, not just
		// from the list.
		assertNull(new MessageDB().getMessageByLshid("00863205-3"));
		// 下次刷新只要 lastTimestamp 之后的消息, 删掉的不会再来
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		pull(list);
		// Refresh is over once the header tip no longer reads "正在刷新..."; the count must still be
		// 2.
		TestSupport.waitFor(() -> !"正在刷新...".equals(tips.getText().toString()));
		assertEquals(2, rows(list));
	}

	@Test
	public void pushSwitchedOffSendsNoMessageRequest() {
		// Settings tab; push starts on, and the click turns it off before any request is watched.
		ToggleButton push = (ToggleButton) tab(7).get().findViewById(R.id.setting_button);
		assertTrue(push.isChecked());
		push.performClick();
		List<Request> sent = new ArrayList<Request>();
		Manager.getIntance().clearFilter();
		// The predicate is true only for non-null requests with command 8417, and sent.add is its
		// last step, so each such request is recorded.
		Manager.getIntance().addFilter((id, request, listener, observer) -> request != null && request.command == 8417 && sent.add(request));
		PushListView list = (PushListView) tab(6).get().findViewById(R.id.pushListView1);
		pull(list);
		// While push is off, a pull sends no 8417 request at all.
		assertTrue(sent.isEmpty());

		push.performClick();
		pull(list);
		// With push back on, one pull sends exactly one request: the located city, lastTimestamp 0
		// in a test that stored nothing, action type 0 and city type 1.
		assertEquals(1, sent.size());
		assertEquals("[苏州]", sent.get(0).params.get("cityNames").toString());
		assertEquals(0L, sent.get(0).params.get("lastTimestamp"));
		assertEquals(0, sent.get(0).params.get("messageActionType"));
		assertEquals(1, sent.get(0).params.get("cityType"));
	}

	@Test
	public void settingsOpenFeedbackAndAboutWhoseLinkMailsTheCompany() {
		PrincipalActivity main = tab(7).get();
		// Settings rows start their activities; each started intent is read once from the shadow
		// queue, in click order.
		main.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The email text's first ClickableSpan is invoked directly, as a tap would; it must start
		// an ACTION_SENDTO mailto intent.
		TextView email = (TextView) aboutActivity.findViewById(R.id.email);
		((Spanned) email.getText()).getSpans(0, email.length(), ClickableSpan.class)[0].onClick(email);
		Intent mail = shadowOf(aboutActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:sales@company.example", mail.getDataString());
	}
}
