/*
 * Screen for editing the nickname, gender and area. It loads the current values from the default
 * SharedPreferences, sends an edit request when the submit icon is tapped, and returns the new
 * values to the caller with result code 4. Gender is stored as code 1 or 2, while the spinner uses
 * index 0 or 1. The gender field holds the stored code at first and the spinner index after a
 * selection, and code adds 1 when saving or sending it. If anything was changed, the back icon
 * asks for confirmation before leaving.
 */
package com.obnolia.playmate.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.CityDB;
import com.obnolia.playmate.ui.itinerary.items.AutoArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserBasicsInfoEdit extends Activity {

	EditText nickname;
	Spinner sexSpinner;
	AutoCompleteTextView adress;
	TextView titleText;
	ImageView titleLeft,titleRight;
	

	/**
	 * Starts as the stored code (1 or 2) but is replaced by the spinner index on selection.
	 * Example: choosing 女 gives index 1, so gender becomes 1 and code 2 is saved and sent.
	 */
	int gender;
	String newNickname;
	String newSex;
	String newAdress;
	String _nickname;
	String _sex;
	String _adress;
	ArrayAdapter<String> adapter;
	/**
	 * Index 0 is 男 (code 1) and index 1 is 女 (code 2), so setSelection and the +1 conversions
	 * depend on this order.
	 */
	private static final String[] countriesStr = {"男","女"};
	List<String> list = new ArrayList<String>();
	
	/**
	 * Both fields are set up when the activity object is built, through the Controller instance.
	 * The single editor is reused by the submit listener.
	 */
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
	SharedPreferences.Editor editor = settings.edit();
	int selectionPostion;
	//编辑成功的返回
	IResponseListener listener = new IResponseListener() {
		@Override
		public void onSuccess(Response response) {
			if(response.result != null)
			{
				UserController.getController().closeProgressDialog();
				Intent intent = new Intent();
				// gender+1 turns the spinner index back into the 1/2 code.
				intent.putExtra("newSex", gender+1);
				intent.putExtra("newAdress", newAdress);
				intent.putExtra("newNickname", newNickname);
				setResult(4,intent);
				UtilToast.show("编辑成功");
				finish();
			}
		}
		@Override
		public void onError(Response response) {
			UserController.getController().closeProgressDialog();
			UtilToast.show(response.errorMsg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_basics_info_edit);
		initView();
		titleText.setText("基本资料");
		addCityAutoComplete();
	}
	private void initView()
	{
		nickname = (EditText) findViewById(R.id.edit_id);
		sexSpinner = (Spinner) findViewById(R.id.edit_sex);
		adress = (AutoCompleteTextView) findViewById(R.id.edit_adress);
		titleText = (TextView)findViewById(R.id.currText);
		titleLeft = (ImageView)findViewById(R.id.back);
		titleRight = (ImageView)findViewById(R.id.cur);
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.VISIBLE);
		titleLeft.setImageResource(R.drawable.complaint_delete_selector);
		titleRight.setImageResource(R.drawable.complaint_submit_selector);
		
		//输入限制
		UserController.getController().textNumberLimit(nickname,10);
		UserController.getController().textNumberLimit(adress, 10);
		
		_nickname = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("nickname", "");
		_adress = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("areaName", "");
		// Defaults to 0 when no gender is stored. _sex is set only for 1 or 2; otherwise it stays
		// null, and the unchanged checks below cannot match because equalsIgnoreCase(null) is
		// false.
		gender = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getInt("gender", 0);
		if(gender == 1)
			_sex = "男";
		else if(gender == 2)
			_sex = "女";
		nickname.setText(_nickname);
		adress.setText(_adress);
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_item,countriesStr);
		//设置下拉列表的风格  
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//将adapter添加到spinner中
		sexSpinner.setAdapter(adapter);
		// Maps the stored code to the spinner index: 1 to 0 and 2 to 1.
		sexSpinner.setSelection(gender-1);
		//添加事件监听 
		sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int postion, long id) {
				// newSex holds the label, for the unchanged comparison, and gender holds the
				// position.
				newSex = adapter.getItem(postion);
				parent.setVisibility(View.VISIBLE);
				gender = postion;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		sexSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setVisibility(View.VISIBLE);
				return false;
			}
		});
		sexSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				v.setVisibility(View.VISIBLE);
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gender code is committed before the unchanged check and the nickname check,
				// so it is stored on every tap of submit.
				editor.putInt("gender", gender+1);
				editor.commit();
				newNickname = nickname.getText().toString();
				newAdress = adress.getText().toString();
				long userId = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getLong("userId", 0);
				// All three comparisons ignore case. If nothing changed, the screen closes without
				// a request and without setting a result.
				if(newNickname.equalsIgnoreCase(_nickname) && newAdress.equalsIgnoreCase(_adress) && newSex.equalsIgnoreCase(_sex) ){
					finish();
				}else if("".equalsIgnoreCase(newNickname.trim()))
				{UtilToast.show("请输入昵称");
				}else{
					UserController.getController().showProgressDialog(
							UserBasicsInfoEdit.this, "正在编辑");
					// Sends the gender as the 1/2 code along with the edited text.
					Request request = GenerateRequest.sendEditBasicsInfoRequest(userId, 1, newNickname,gender+1, newAdress);
					Controller.getIntance().executeCommand(listener, request, 4099);
				}
			}
		});
		
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newNickname = nickname.getText().toString();
				newAdress = adress.getText().toString();
				// Uses the same unchanged test as submit. Otherwise a confirm dialog appears, and
				// its button closes the screen through onClickListener.
				if(newNickname.equalsIgnoreCase(_nickname) && newAdress.equalsIgnoreCase(_adress)&& newSex.equalsIgnoreCase(_sex) )
				{
					finish();
				}else{
					DialogUtils.showDialog("提示", "确定要放弃编辑的内容吗？", true, "确定", onClickListener, UserBasicsInfoEdit.this);
				}
			}
		});
	}
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};
	private void addCityAutoComplete() {
		// Suggestions come from CityDB's getAllNoStatus list. A threshold of 1 shows them after
		// the first character is typed.
		adress.setAdapter(new AutoArrayAdapter(UserBasicsInfoEdit.this,R.layout.simple_list_item_2,new CityDB().getAllNoStatus()));
		adress.setThreshold(1);
	}
}
