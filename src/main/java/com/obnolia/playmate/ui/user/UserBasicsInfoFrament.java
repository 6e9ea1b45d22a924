/*
 * Shows the signed-in user's avatar, nickname, area and gender from default SharedPreferences, and
 * lets the user change the avatar, edit basic info or log out. The stored values are read into
 * fields and views in onActivityCreated. The avatar and info rows launch activities for a result
 * with request codes 1 and 2. onActivityResult then branches on the result code: 3 carries a new
 * avatar, and 4 carries edited info, which is also written back to preferences. Logout asks for
 * confirmation, clears the stored login keys and hands a new LoginFragment to the host
 * PrincipalActivity.
 */
package com.obnolia.playmate.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.base.BaseFragment;

public class UserBasicsInfoFrament extends BaseFragment{
	
	RelativeLayout eidtHeadIcon; //更换头像
	RelativeLayout editBasicsInfo; //编辑基本信息
	ImageView headIcon; //头像
	TextView adress; //地址
	TextView nickname; //昵称
	TextView sex; //性别
	Button logout; //登出按钮
	String _nickname;
	String _areaName;
	int gender;
	String _adress;
	String _sex;
	
	/**
	 * Runs when the logout dialog's confirm button is pressed: removes the eight stored login
	 * keys, commits synchronously, then calls changeFragment on the host, which must be a
	 * PrincipalActivity for the cast to succeed.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferences loginInfo = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());  
			  SharedPreferences.Editor editor = loginInfo.edit();
			  editor.remove("mobileNumber");
			  editor.remove("headIndex");
			  editor.remove("areaName");
			  editor.remove("nickname");
			  editor.remove("isLogin");
			  editor.remove("userId");
			  editor.remove("gender");
			  editor.remove("email");
			  editor.commit();
			  ((PrincipalActivity) getActivity()).changeFragment(new LoginFragment());
			
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle("我");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_basics_info, null, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The network check only shows a toast; the view setup below still runs when offline.
		if(!NetUtil.checkNet()){
			UtilToast.show("网络连接异常");
		}
		
		eidtHeadIcon = (RelativeLayout) getView().findViewById(R.id.basics_head_icon);
		editBasicsInfo = (RelativeLayout) getView().findViewById(R.id.basics);
		headIcon = (ImageView) getView().findViewById(R.id.headImageView);
		logout = (Button) getView().findViewById(R.id.user_logout);
		adress = (TextView) getView().findViewById(R.id.adress);
		nickname = (TextView) getView().findViewById(R.id.id);
		sex = (TextView) getView().findViewById(R.id.sex);
		
		// Missing keys fall back to "" and 0; gender 0 renders as an empty label through
		// chooseGender.
		_nickname = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("nickname", "");
		_areaName = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("areaName", "");
		gender = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getInt("gender", 0);
		// headIndex is added to the fixed base id below, so headIndex 0 shows the base drawable
		// and headIndex 5 shows base + 5; UserHeadIconActivity stores values on the same scale.
		int headIndex = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getInt("headIndex", 0);
		// 头像资源按序号连续排列
		headIcon.setBackgroundResource(2130837640 + headIndex);
		chooseGender(gender);
		adress.setText(_areaName);
		// A nickname stored as the literal text "null", in any case, is not shown and the label
		// keeps its layout text.
		if(!"null".equalsIgnoreCase(_nickname)){
			nickname.setText(_nickname);
		}
		eidtHeadIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserHeadIconActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		editBasicsInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Snapshots the shown area into _adress before launching the editor; a result with
				// code 4 overwrites it.
				_adress = adress.getText().toString();
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserBasicsInfoEdit.class);
				startActivityForResult(intent, 2);
			}
		});
		
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 DialogUtils.showDialog("提示", "您确定要退出当前帐号吗", true, "确定", 
						 onClickListener, getActivity());
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode. UserHeadIconActivity returns 3 with an
		// absolute drawable id, and a missing extra yields -1, which the id > 0 check skips.
		if(resultCode == 3){
		   int id = data.getIntExtra("headIndex", -1);
		   if(id >0){
		        headIcon.setBackgroundResource(id);
		   }
		}
		// Result code 4 carries the edited gender, area and nickname. They update the labels and
		// are committed under the same keys read in onActivityCreated, so the next visit shows
		// them.
		if(resultCode == 4){
			gender = data.getIntExtra("newSex", 0);
			_adress = data.getStringExtra("newAdress");
			_nickname = data.getStringExtra("newNickname");
			chooseGender(gender);
			adress.setText(_adress);
			nickname.setText(_nickname);
			SharedPreferences collect = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());  
			SharedPreferences.Editor edit = collect.edit();
			edit.putString("areaName", _adress);
			edit.putString("nickname", _nickname);
			edit.putInt("gender", gender);
			edit.commit();
		}
		
	}
	
	/**
	 * Maps gender codes to labels: 1 gives 男, 2 gives 女, and any other value, including the
	 * default 0, gives an empty string.
	 */
	public void chooseGender(int gender){
		if(gender == 1){
		    sex.setText("男");
		}else if(gender == 2){
			sex.setText("女");
		}else{
			sex.setText("");
		}
	}

}
