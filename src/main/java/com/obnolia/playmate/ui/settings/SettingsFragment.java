/*
 * Settings fragment that opens the feedback and about screens and binds a toggle to the
 * push-message flag kept in the message shared preferences. The toggle starts from the stored
 * value when the activity is created, and each click writes the new checked state back.
 */
package com.obnolia.playmate.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.message.MessageConstants;

public class SettingsFragment extends BaseFragment{

	TextView feedback;
	TextView about;
	TextView software;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle(R.string.setting);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's params are not resolved against the
		// container.
		return inflater.inflate(R.layout.settings, null);
	}
	/**
	 * Views are looked up here rather than in onCreateView because getView() returns the inflated
	 * view only after onCreateView has returned it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		feedback = (TextView)getView().findViewById(R.id.feedback);
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
			}
		});
		about=(TextView)getView().findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),AboutActivity.class));

			}
		});
		
		final ToggleButton togButton=(ToggleButton)getView().findViewById(R.id.setting_button);
		if (getPushMessageState()) {
			togButton.setChecked(true);
		} else {
			togButton.setChecked(false);
		}
		
		togButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// By the time the click listener runs the toggle has already flipped, so isChecked
				// gives the new state to store.
				if (togButton.isChecked()) { 
					recordPushMessageState(true);
				}
				else { 
					recordPushMessageState(false);
				}
			}
		});
	}

	private void recordPushMessageState(boolean isOpen) {
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously before returning.
		SharedPreferences.Editor sharedata = Controller.getIntance().getSharedPreferences(MessageConstants.MESSAGE_SHAREDPREFERENCES, 0).edit();
		sharedata.putBoolean(MessageConstants.PUSH_MESSAGE_STATE, isOpen);
		sharedata.commit();
	}
	
	private boolean getPushMessageState() {
		SharedPreferences sp = Controller.getIntance().getSharedPreferences(MessageConstants.MESSAGE_SHAREDPREFERENCES, 0);
		// Defaults to true, so push messages count as enabled until the user turns them off.
		boolean isOpen = sp.getBoolean(MessageConstants.PUSH_MESSAGE_STATE, true);
		return isOpen;
	}
}
