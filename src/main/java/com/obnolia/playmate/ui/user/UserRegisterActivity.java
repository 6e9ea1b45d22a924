/*
 * Hosts UserRegisterFragment in its layout container. onSuccess broadcasts a login success through
 * the application, returns the nickname with result code 1 and closes.
 */
package com.obnolia.playmate.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

public class UserRegisterActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_activity);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.userRegisterFragment, new
				UserRegisterFragment()).commit();
	}
	
	/**
	 * The cast requires the app's Application to be OneByOneApplication.
	 */
	public void onSuccess(String nickname) {
		((OneByOneApplication) getApplication()).sendLoginSuccessBroadCast();
		Intent i = new Intent();
		i.putExtra("nickname", nickname);
		setResult(1, i);
		finish();
	}
}
