/*
 * Collects a verification code, password and nickname for a phone number and sends a phone
 * registration request, while a 60-second countdown blocks requesting a new code. onCreateView
 * starts a Timer whose MyTimerTask lowers the shared time field once a second on the UI thread;
 * once it falls below zero the retry label turns black, becomes clickable and gets clickListener.
 * clickListener asks for a fresh code, and resendResponseLstener restarts the countdown when the
 * status is NORMAL. The submit listener checks the fields and sends the request; responseListener
 * then notifies UserRegisterActivity and saves the login state. onPause and onResume stop and
 * recreate the timer, using countdownPaused between them.
 */
package com.obnolia.playmate.ui.user;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneRegisterFragment extends BaseFragment {
	private String _nickname;
	private String _password;
	private String _phoneNum;
	private long userId;
	private String inputVerificationCode;

	private Timer timer;
	/**
	 * Seconds left. MyTimerTask decrements before checking, so from 60 the label shows 59 down to
	 * 0, and the 61st tick, which reaches -1, ends the countdown.
	 */
	private int time = 60;
	private MyTimerTask task;
	/**
	 * Set in onPause only when the countdown had not finished, and read and cleared in onResume to
	 * decide whether a new timer is needed.
	 */
	private boolean countdownPaused;
	private View phoneFragment;
	private EditText verificationCode;
	private Button submit;
	private TextView phoneNum,time_text;
	private TextView resend;
	private EditText nickname,password;

	UserRegisterFragment userRegisterFragment = new UserRegisterFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		phoneFragment = inflater.inflate(R.layout.user_register_phone, null);
		verificationCode = (EditText) phoneFragment
				.findViewById(R.id.activateCode);
		submit = (Button) phoneFragment.findViewById(R.id.phone_register_btn);
		phoneNum = (TextView) phoneFragment.findViewById(R.id.phone_content);
		nickname = (EditText) phoneFragment.findViewById(R.id.nickname_con);
		password = (EditText) phoneFragment.findViewById(R.id.password_con);
		resend = (TextView) phoneFragment.findViewById(R.id.retry);
		time_text = (TextView)phoneFragment.findViewById(R.id.time);
		// The retry label starts grey and has no click listener; MyTimerTask attaches
		// clickListener only when the countdown ends.
		resend.setTextColor(Color.rgb(0x78, 0x78, 0x78));

		setTitle("手机注册");
		timer = new Timer();
		task = new MyTimerTask();
		// First tick one second after creation, then one tick per second.
		timer.schedule(task, 1000, 1000);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(Controller.getIntance());
		// Falls back to 0 when no userId is stored; the value goes unchanged into the registration
		// request.
		userId = settings.getLong("userId", 0);

		_phoneNum = PreferenceManager.getDefaultSharedPreferences(
				Controller.getIntance()).getString(
				"mobileNumber", "");
		// 状态 2、13 时号码由参数带来
		if (getArguments() != null) {
			_phoneNum = getArguments().getString("phoneNum");
		}
		phoneNum.setText(_phoneNum);

		// Caps the code at 6 characters, the password at 12 and the nickname at 10; with the
		// length check in onClick this gives the 6 to 12 password range.
		UserController.getController().textNumberLimit(verificationCode, 6);
		UserController.getController().textNumberLimit(password, 12);
		UserController.getController().textNumberLimit(nickname, 10);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_nickname = nickname.getText().toString();
				_password = password.getText().toString();
				inputVerificationCode = verificationCode.getText().toString();
				// The checks run in order and stop at the first failure. The code and nickname are
				// trimmed but the password is not, so a password of "abc" gets the length message
				// while one of six spaces passes.
				if ("".equalsIgnoreCase(inputVerificationCode.trim())) {
					UtilToast.show("请先输入验证码");
				} else if ("".equalsIgnoreCase(_password)) {
					UtilToast.show("请输入密码");
				} else if(_password.length() < 6){
					UtilToast.show("密码请控制在6-12位以内");
				}else if ("".equalsIgnoreCase(_nickname.trim())) {
					UtilToast.show("请输入昵称");
				} else {
					Request request = GenerateRequest.sendPhoneRegisterRequest(
							_phoneNum, 2, inputVerificationCode,
							2, userId, _password,
							_nickname);
					Controller.getIntance().executeCommand(responseListener,
							request, 4099);
				}
			}
		});
				
		return phoneFragment;
	}

	/**
	 * 监听注册响应
	 */
	IResponseListener responseListener = new IResponseListener() {

		@Override
		public void onSuccess(Response response) {
			if(response.result != null)
			{
				// Reads the "status" entry of the result map through toString and parseInt. Any
				// value other than NORMAL is handed to RequestStatus for its toast.
				int status = Integer.parseInt(((HashMap<String, Object>)response.result).get("status").toString());
				if(status == RequestStatus.NORMAL)
				{
					((UserRegisterActivity)getActivity()).onSuccess(_nickname);
					saveRegisterInfo();//保存登录状态和昵称
				}else{
					RequestStatus.responseStatus(status);
				}
			}
		}

		@Override
		public void onError(Response response) {
			UtilToast.show(response.errorMsg);
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The progress dialog opened here is closed in both callbacks of
			// resendResponseLstener.
			UserController.getController().showProgressDialog(getActivity(), "获取中...");
			Request request = GenerateRequest.getMobileVerificationCode(_phoneNum,
					1,2);
			Controller.getIntance().executeCommand(resendResponseLstener, request,
					4099);
		}
	};
	/**
	 * 获取验证码
	 */
	IResponseListener resendResponseLstener = new IResponseListener() {

		@Override
		public void onSuccess(Response response) {
			UserController.getController().closeProgressDialog();
			if(response.result != null)
			{
				int status = Integer.parseInt(((HashMap<String, Object>)response.result).get("status").toString());
				if(status == RequestStatus.NORMAL)
				{
					time_text.setText("60秒");
					// The earlier Timer was cancelled when the countdown ended, so a new Timer and
					// task are needed; time is reset to 60 to match the label.
					time = 60;
					timer = new Timer();
					task = new MyTimerTask();
					timer.schedule(task,1000, 1000);
					time_text.setVisibility(View.VISIBLE);
					resend.setTextColor(Color.GRAY);
					// Only clickability is turned off; clickListener stays attached and works
					// again after the next countdown.
					resend.setClickable(false);
					UtilToast.show(R.string.get_verificationCode_toast);
				}else{
					RequestStatus.responseStatus(status);
				}
			}
		}

		@Override
		public void onError(Response response) {
			UserController.getController().closeProgressDialog();
			UtilToast.show(response.errorMsg);
		}
	};

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask.run executes on the Timer's own thread, so the decrement and the view
			// updates are posted to the UI thread. As a result time is only changed there.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					time--;
					time_text.setText(time+"秒");
					if (time < 0) {
						// Cancelling the timer and the task stops any further ticks.
						timer.cancel();
						task.cancel();
						resend.setClickable(true);
						time_text.setVisibility(View.GONE);
						resend.setTextColor(Color.BLACK);
						resend.setOnClickListener(clickListener);

					}
				}
			});
		}
	}

	/**
	 * 暂停时停止倒计时
	 */
	@Override
	public void onPause() {
		super.onPause();
		// A cancelled Timer cannot be rescheduled, so onResume makes a new one while the
		// countdown is still running.
		timer.cancel();//停止倒计时
		// Example: paused at time 0 sets the flag, onResume restarts the timer, and its first tick
		// reaches -1 and ends the countdown. Paused at -1 leaves the countdown stopped.
		countdownPaused = time >= 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (countdownPaused) {
			countdownPaused = false;
			timer = new Timer();
			task = new MyTimerTask();
			timer.schedule(task, 1000, 1000);
		}
	}
	
	/**
	 * Marks the user as logged in and stores the nickname. commit writes synchronously before
	 * returning.
	 */
	protected void saveRegisterInfo() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(Controller.getIntance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isLogin", true);
		editor.putString("nickname", _nickname);
		editor.commit();
	}

}
