/*
 * Collects feedback text and an optional contact, checks the text length, and sends it with the
 * stored user id through the controller. The screen closes once the response carries a result. The
 * back key and the left title icon both go through exitFeedback, which asks for confirmation while
 * either field holds input. The user id is read from the default shared preferences on create and
 * read again when a login screen returns result code 101.
 */
package com.obnolia.playmate.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.user.GenerateRequest;
import com.obnolia.playmate.ui.user.LoginActivity;
import com.obnolia.playmate.ui.user.UserController;

public class FeedbackActivity extends Activity{

	EditText contentEdt;
	EditText contactEdt;
	ImageView titleRight;
	ImageView titleLeft;
	TextView title;
	/**
	 * Read from the default preferences, with 0 when no id is stored, and sent unchanged in each
	 * feedback request.
	 */
	long userId;
	String content;
	String contact;
	ScrollView mScrollView;
	
	/**
	 * Callback for the submit command. On success it finishes the activity only when
	 * response.result is non-null; otherwise the screen stays open. On error it shows the server's
	 * message.
	 */
	IResponseListener listener = new IResponseListener() {
		@Override
		public void onSuccess(Response response) {
			if (response.result != null) {
				UtilToast.show("感谢您提交的意见反馈信息，我们将会第一时间进行参考与处理");
				FeedbackActivity.this.finish();
			} 
		}

		@Override
		public void onError(Response response) {
			UtilToast.show(response.errorMsg);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		initView();
		userId = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getLong("userId", 0);
		// Limits the content field to 200 characters through the user controller. Together with
		// the 10-character minimum checked on submit, this bounds feedback to 10 to 200
		// characters.
		UserController.getController().textNumberLimit(contentEdt, 200);
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content = contentEdt.getText().toString();
				contact = contactEdt.getText().toString();
				// Both checks use the trimmed text, so whitespace-only input counts as empty. For
				// example, "  abc  " has 3 non-blank characters and is rejected as too short. The
				// untrimmed content is what gets sent.
				if("".equals(content.trim())){
					UtilToast.show("请输入反馈内容");
				}
				else if(content.trim().length()<10){
					UtilToast.show("意见反馈字数请控制在10-200个以内，请确认后重新提交");
				}else{
					Request request = GenerateRequest.sendFeedbackRequest(userId, content, contact);
					// The request runs asynchronously through the controller with listener as the
					// callback, so the activity closes later, in onSuccess, not here.
					Controller.getIntance().executeCommand(listener, request, 4099);
				}
			}
		});
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitFeedback();
			}
		});
	}

	private void initView() {
		mScrollView = (ScrollView)findViewById(R.id.scroll);
		contentEdt = (EditText)findViewById(R.id.feedback_content);
		contactEdt = (EditText)findViewById(R.id.contact);
		titleRight = (ImageView)findViewById(R.id.cur);
		titleLeft = (ImageView)findViewById(R.id.back);
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
		title = (TextView)findViewById(R.id.currText);
		title.setText("意见反馈");
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setImageResource(R.drawable.complaint_delete_selector);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setImageResource(R.drawable.complaint_submit_selector);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 refreshes userId; any other result keeps the earlier value, which
		// may be 0.
		if(resultCode == 101){
			userId  = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getLong("userId", 0);
		}
	}
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent login_intent = new Intent(FeedbackActivity.this, LoginActivity.class);
			startActivityForResult(login_intent, 0);
		}
	};
	private void exitFeedback(){
		content = contentEdt.getText().toString();
		contact = contactEdt.getText().toString();
		// Confirmation appears when either field has non-blank text. When both are blank the
		// activity finishes at once. Confirming clears both fields before finishing.
		if(content.trim().length()!=0||contact.trim().length()!=0){
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("您确定要退出吗，退出后您输入的内容将无法保存！")
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							contentEdt.setText("");
							contactEdt.setText("");
							dialog.cancel();
							FeedbackActivity.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.cancel();
						}
					}).show();
		}else{
			FeedbackActivity.this.finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitFeedback();
			// exitFeedback decides whether to finish; keep the default back handling out
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	};
}
