/*
 * Robolectric tests that drive the account screens through their views and check the outcome in
 * shared preferences, toasts, dialogs, started intents and a test server's log. setUp starts the
 * app; helpers open the me tab, open registration, ask for a phone code and fill forms by typing
 * into EditTexts. Codes and activation links come from server.GuideServer.issued, so tests use
 * what the server really sent. register and send go through the app's own request builders and
 * Controller, and wait for a reply, to create accounts without the screens. Numbers and nicknames
 * carry a per-test suffix so each test has its own account.
 */
package com.obnolia.playmate;

import static com.obnolia.playmate.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.obnolia.playmate.cmds.CityDBInitCommand;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.settings.FeedbackActivity;
import com.obnolia.playmate.ui.user.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimerTask;

/** The account jobs: log in, register by phone or e-mail, profile and log out, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.startApp();
		// The default preferences where the login state is checked: isLogin, nickname and userId.
		prefs = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
	}

	/** A wrong password shows its message; the right one stores the user, broadcasts and reports 101. */
	@Test
	public void logInFromLoginActivity() {
		// The account is made by requests first, so only the login screen itself is under test.
		register("13900000024", "secret24", "login24");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "13900000024", "wrong24");
		TestSupport.waitFor(() -> "用户不存在或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		logIn(login, "13900000024", "secret24");
		// Success finishes the activity; only then are the result code, stored user and broadcast
		// checked.
		TestSupport.waitFor(login::isFinishing);
		assertEquals(LoginActivity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals("login24", prefs.getString("nickname", ""));
		assertTrue(prefs.getLong("userId", 0) > 0);
		assertTrue(shadowOf(login.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> OneByOneApplication.LOGIN_SUCCESS_ACTION.equals(i.getAction())));
	}

	/** A code for the number; short password and wrong code refused; the issued code registers, logs in, shows the profile. */
	@Test
	public void registerByPhone() {
		ActivityController<PrincipalActivity> main = meTab();
		ActivityController<UserRegisterActivity> reg = askCode(main, "13900000025");
		assertEquals("13900000025", text(reg.get(), R.id.phone_content));
		// A 5-character password breaks the 6-12 rule on the screen, so the toast is there at once
		// without waiting.
		fillCode(reg.get(), "12345", "short", "phone25");
		assertEquals("密码请控制在6-12位以内", ShadowToast.getTextOfLatestToast());
		// With a valid password the form reaches the server, whose reply comes later, hence
		// waitFor.
		fillCode(reg.get(), "12345", "secret25", "phone25");
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		fillCode(reg.get(), issued("13900000025"), "secret25", "phone25");
		TestSupport.waitFor(reg.get()::isFinishing);
		// Both activities are paused and the register result is delivered to the main activity as
		// on a return from the started screen.
		reg.pause();
		main.pause();
		shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivity(), shadowOf(reg.get()).getResultCode(),
				shadowOf(reg.get()).getResultIntent());
		main.resume();
		// The profile view replaces the login form once the main screen shows the logged-in user.
		TestSupport.waitFor(() -> main.get().findViewById(R.id.user_logout) != null);
		assertEquals("phone25", text(main.get(), R.id.id));
	}

	/** Resend only after the 60 s countdown; then the earlier code is no longer the latest. */
	@Test
	public void resendWaitsOutCountdown() throws Exception {
		ActivityController<UserRegisterActivity> reg = askCode(meTab(), "13900000125");
		String first = issued("13900000125");
		// performClick returns false when no click listener is attached, which is the case while
		// the countdown runs.
		assertFalse(reg.get().findViewById(R.id.retry).performClick());
		reg.pause().resume(); // e.g. a look at the SMS app for the code
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String shown = text(reg.get(), R.id.time);
		// The time text still changes after pause and resume, so the timer kept running.
		TestSupport.waitFor(() -> !shown.equals(text(reg.get(), R.id.time))); // the countdown goes on
		// The fragment's private task is read by reflection so its ticks can be run directly.
		Field task = PhoneRegisterFragment.class.getDeclaredField("task");
		task.setAccessible(true);
		Object fragment = reg.get().getSupportFragmentManager().findFragmentById(R.id.userRegisterFragment);
		// 61 runs, s from 0 to 60, finish the 60-second countdown; afterwards retry has a click
		// listener again.
		for (int s = 0; s <= 60; s++) {
			((TimerTask) task.get(fragment)).run(); // the timer's one-second ticks, without waiting a minute
		}
		assertTrue(reg.get().findViewById(R.id.retry).performClick());
		TestSupport.waitFor(() -> !first.equals(issued("13900000125")) && "60秒".equals(text(reg.get(), R.id.time)));
		// The first code is now stale and the server refuses it with its own message.
		fillCode(reg.get(), first, "secret125", "phone125");
		TestSupport.waitFor(() -> "不是最新的验证码".equals(ShadowToast.getTextOfLatestToast()));
		reg.pause();
	}

	/** Past 3 codes a day none is sent, but the code screen still opens for that number. */
	@Test
	public void fourthCodeOfTheDay() {
		// Three requests use up the day's allowance for this number before the screen asks for a
		// fourth.
		for (int n = 0; n < 3; n++) {
			send(GenerateRequest.getMobileVerificationCode("13900000225", Variable.REGISTERTYPE_GET_AUTHCODE, Variable.IDTYPE_PHONE));
		}
		ActivityController<UserRegisterActivity> reg = askCode(meTab(), "13900000225");
		assertEquals("每天超过3次获取验证码 ,请激活", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000225", text(reg.get(), R.id.phone_content));
		reg.pause();
	}

	/** E-mail registration; before activation login offers the mailbox, after it logs in. */
	@Test
	public void registerByMail() throws Exception {
		ActivityController<PrincipalActivity> main = meTab();
		ActivityController<UserRegisterActivity> reg = openRegister(main);
		reg.get().findViewById(R.id.mailBtn).performClick();
		type(reg.get(), R.id.idContent, "mail26@163.com");
		type(reg.get(), R.id.password, "secret26");
		type(reg.get(), R.id.name, "mail26");
		reg.get().findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> reg.get().findViewById(R.id.activated_login) != null);
		assertTrue(text(reg.get(), R.id.prompt).contains("mail26@163.com"));
		reg.get().findViewById(R.id.activated_login).performClick();
		// Result code 2 comes from activated_login and is handed on to the main screen below.
		assertEquals(2, shadowOf(reg.get()).getResultCode());
		main.pause();
		shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivity(), 2, null);
		main.resume();
		// Before the link is opened, login brings up a dialog; confirming it starts a view intent
		// for the mailbox site.
		logIn(main.get(), "mail26@163.com", "secret26");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		TestSupport.confirm();
		TestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		assertEquals("http://mail.163.com", shadowOf(main.get()).getNextStartedActivity().getDataString());
		// For a mail address issued returns the activation link; after opening it, the same login
		// succeeds.
		HttpURLConnection link = (HttpURLConnection) new URL(issued("mail26@163.com")).openConnection();
		assertEquals(200, link.getResponseCode());
		logIn(main.get(), "mail26@163.com", "secret26");
		TestSupport.waitFor(() -> main.get().findViewById(R.id.user_logout) != null);
		assertEquals("mail26", text(main.get(), R.id.id));
	}

	/** Avatar, nickname, gender and area change, survive log out and log in; log out shows the login form. */
	@Test
	public void editProfileAndLogOut() {
		register("13900000027", "secret27", "before27");
		// The area suggestions further down need city rows, which this command fills.
		new CityDBInitCommand().execute(); // SplashActivity sends it as command 4101
		ActivityController<PrincipalActivity> main = meTab();
		logIn(main.get(), "13900000027", "secret27");
		TestSupport.waitFor(() -> main.get().findViewById(R.id.basics_head_icon) != null);

		main.get().findViewById(R.id.basics_head_icon).performClick();
		Intent pick = shadowOf(main.get()).getNextStartedActivity();
		Activity icons = Robolectric.buildActivity(UserHeadIconActivity.class, pick).setup().get();
		GridView grid = icons.findViewById(R.id.head_icon_grid);
		// Position 4 is the fifth icon, checked at the end as head_icon_05.
		grid.performItemClick(null, 4, 4);
		TestSupport.waitFor(icons::isFinishing);
		// The icon screen's result is delivered with result code 3, as a return from it would.
		shadowOf(main.get()).receiveResult(pick, 3, shadowOf(icons).getResultIntent());

		main.get().findViewById(R.id.basics).performClick();
		Intent edit = shadowOf(main.get()).getNextStartedActivity();
		Activity editor = Robolectric.buildActivity(UserBasicsInfoEdit.class, edit).setup().get();
		type(editor, R.id.edit_id, "after27");
		((Spinner) editor.findViewById(R.id.edit_sex)).setSelection(1);
		android.widget.AutoCompleteTextView area = editor.findViewById(R.id.edit_adress);
		area.setText("苏");
		// Suggestions load asynchronously, so the test waits for at least one before taking the
		// first.
		TestSupport.waitFor(() -> area.getAdapter().getCount() > 0);
		area.setText(area.getAdapter().getItem(0).toString());
		editor.findViewById(R.id.cur).performClick();
		TestSupport.waitFor(editor::isFinishing);
		// The editor's result goes back with result code 4.
		shadowOf(main.get()).receiveResult(edit, 4, shadowOf(editor).getResultIntent());

		main.get().findViewById(R.id.user_logout).performClick();
		TestSupport.confirm();
		TestSupport.waitFor(() -> main.get().findViewById(R.id.right_login) != null);
		// Logging out removes userId from preferences altogether.
		assertFalse(prefs.contains("userId"));
		logIn(main.get(), "13900000027", "secret27");
		TestSupport.waitFor(() -> main.get().findViewById(R.id.user_logout) != null);
		// The edited values show after a fresh login, so they were stored for the account and not
		// only on screen.
		assertEquals("after27", text(main.get(), R.id.id));
		assertEquals("女", text(main.get(), R.id.sex));
		assertEquals("苏州", text(main.get(), R.id.adress));
		assertEquals(R.drawable.head_icon_05, shadowOf(((ImageView) main.get().findViewById(R.id.headImageView)).getBackground())
				.getCreatedFromResId());
	}

	/** Too short is refused on the screen; 10+ characters reach the server's store with the user's id. */
	@Test
	public void sendFeedback() throws Exception {
		// A stored userId makes the feedback carry that id, checked in the server log below.
		prefs.edit().putLong("userId", 30030).commit();
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Two characters are under the 10-character minimum and are refused with a toast before
		// any request.
		type(feedback, R.id.feedback_content, "太短");
		feedback.findViewById(R.id.cur).performClick();
		assertEquals("意见反馈字数请控制在10-200个以内，请确认后重新提交", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_content, "语音导览很好用，希望多加几个城市");
		type(feedback, R.id.contact, "13900000030");
		feedback.findViewById(R.id.cur).performClick();
		TestSupport.waitFor(feedback::isFinishing);
		// The test server logs each stored feedback as JSON; one line must hold the id and the
		// start of the text.
		assertTrue(Files.readAllLines(Paths.get("target/guide-server.log")).stream().anyMatch(line -> line.contains("feedback stored")
				&& line.contains("\"userId\":30030") && line.contains("\"content\":\"语音导览很好用")));
	}

	private ActivityController<PrincipalActivity> meTab() {
		// Tab 5 is the me tab; logged out it shows the login form, and right_login marks it ready.
		ActivityController<PrincipalActivity> main = TestSupport.tab(5);
		TestSupport.waitFor(() -> main.get().findViewById(R.id.right_login) != null);
		return main;
	}

	private ActivityController<UserRegisterActivity> openRegister(ActivityController<PrincipalActivity> main) {
		main.get().findViewById(R.id.left_register).performClick();
		// peek leaves the intent queued, so registerByPhone can still take it with
		// getNextStartedActivity when it delivers the result.
		Intent intent = shadowOf(main.get()).peekNextStartedActivity();
		ActivityController<UserRegisterActivity> reg = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup();
		TestSupport.waitFor(() -> reg.get().findViewById(R.id.submit) != null);
		return reg;
	}

	private ActivityController<UserRegisterActivity> askCode(ActivityController<PrincipalActivity> main, String phone) {
		ActivityController<UserRegisterActivity> reg = openRegister(main);
		type(reg.get(), R.id.idContent, phone);
		reg.get().findViewById(R.id.submit).performClick();
		// activateCode appears when the screen moves to the code step, which happens even when no
		// code was sent, as fourthCodeOfTheDay shows.
		TestSupport.waitFor(() -> reg.get().findViewById(R.id.activateCode) != null);
		return reg;
	}

	private void fillCode(Activity activity, String code, String password, String nickname) {
		type(activity, R.id.activateCode, code);
		type(activity, R.id.password_con, password);
		type(activity, R.id.nickname_con, nickname);
		activity.findViewById(R.id.phone_register_btn).performClick();
	}

	private void logIn(Activity activity, String account, String password) {
		type(activity, R.id.phoneNumber, account);
		// The login form takes the password in the identify_code field.
		type(activity, R.id.identify_code, password);
		activity.findViewById(R.id.right_login).performClick();
	}

	/** An active phone account, made through the app's own requests. */
	private void register(String phone, String password, String nickname) {
		send(GenerateRequest.getMobileVerificationCode(phone, Variable.REGISTERTYPE_GET_AUTHCODE, Variable.IDTYPE_PHONE));
		// send waits for each reply, so the code has been issued before issued reads it.
		send(GenerateRequest.sendPhoneRegisterRequest(phone, 2, issued(phone), 2, 0, password, nickname));
	}

	private void send(Request request) {
		// A one-element array lets the anonymous listener hand the reply out; success and error
		// both count as a reply.
		Response[] reply = new Response[1];
		Controller.getIntance().executeCommand(new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				reply[0] = response;
			}

			@Override
			public void onError(Response response) {
				reply[0] = response;
			}
		}, request, 4099);
		TestSupport.waitFor(() -> reply[0] != null);
	}

	private static String issued(String to) {
		// The latest code or link the test server issued for that number or address.
		return server.GuideServer.issued(to);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
