/*
 * Builds a registration screen where the user registers either by phone number or by email, with a
 * radio group switching the form between the two. onCreateView inflates the layout and binds the
 * views, then initView attaches the radio listener and starts with the phone click listener on the
 * submit button. Each click listener validates the input, shows a progress dialog, builds a
 * Request and passes it to the Controller along with a response listener. That listener closes the
 * dialog, reads a numeric status from the result map and, on success, saves values to default
 * shared preferences and replaces the fragment in the userRegisterFragment container.
 */
package com.obnolia.playmate.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.base.BaseFragment;

import java.util.HashMap;

public class UserRegisterFragment extends BaseFragment {

	View registerFragment;
	private TextView passwordTitle;
	private TextView nicknameTitle;
	private RadioGroup radioGroup;
	private EditText idContent;
	private EditText password;
	private Button submitBtn;
	private EditText nickname;
	private ImageView line1;
	private ImageView line2;
	
	/**
	 * Maximum character counts passed to UserController.textNumberLimit for each input; the
	 * password cap of 12 is the upper bound that the short-password toast in emailListener refers
	 * to.
	 */
	private final int IDCONTENT_NUM_LIMIT = 30;
	private final int PASSWORD_NUM_LIMIT = 12;
	private final int NICKNAME_NUM_LIMIT = 10;
	
	/**
	 * Set by the click listeners at submit time and read back by the response listeners, so the
	 * values stored or forwarded are the ones typed when the request was sent.
	 */
	String phoneNum;
	String email;
	String mailPassword;
	String mailNickname;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		registerFragment = inflater.inflate(R.layout.user_register, null);
		passwordTitle = (TextView)registerFragment.findViewById(R.id.password_title);
		nicknameTitle = (TextView)registerFragment.findViewById(R.id.name_title);
		radioGroup = (RadioGroup)registerFragment.findViewById(R.id.radioGroup);
		idContent = (EditText)registerFragment.findViewById(R.id.idContent);
		password = (EditText)registerFragment.findViewById(R.id.password);
		submitBtn = (Button)registerFragment.findViewById(R.id.submit);
		nickname = (EditText)registerFragment.findViewById(R.id.name);
		line1 = (ImageView)registerFragment.findViewById(R.id.line1);
		line2 = (ImageView)registerFragment.findViewById(R.id.line2);
		
		// initView needs the views bound above, since it attaches listeners to radioGroup and
		// submitBtn.
		initView();
		
		return registerFragment;
	}

	private void initView(){
		setTitle("注册");
		
		radioGroup.setOnCheckedChangeListener(radioChangeListener);
		// The phone flow is wired by default; onCheckedChanged swaps in emailListener, or back to
		// phoneListener, whenever the selection changes.
		submitBtn.setOnClickListener(phoneListener);
		
		//to limit the number of input word
		UserController.getController().textNumberLimit(idContent, IDCONTENT_NUM_LIMIT);
		UserController.getController().textNumberLimit(password, PASSWORD_NUM_LIMIT);
		UserController.getController().textNumberLimit(nickname, NICKNAME_NUM_LIMIT);
	}
	
	//for selecting register method : if phone is selected ,the page layout change to phone auth code layout
	//                       if mail is selected ,the page layout change to mail auth code layout
   RadioGroup.OnCheckedChangeListener radioChangeListener= new RadioGroup.OnCheckedChangeListener() {

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Phone mode hides the password and nickname rows because only the number is sent to get a
		// code; any other checkedId leaves the form unchanged.
		if(checkedId == R.id.phoneBtn){
			//如果单选框切换到电话，下面的切换
			submitBtn.setText("获取验证码");
			idContent.setHint("请输入您的手机号");
			
			passwordTitle.setVisibility(View.GONE);
			nicknameTitle.setVisibility(View.GONE);
			password.setVisibility(View.GONE);
			nickname.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			
			//切换输入方式并清空已输入的数据
			idContent.setInputType(InputType.TYPE_CLASS_PHONE);
			idContent.setText("");
			password.setText("");
			nickname.setText("");
			submitBtn.setOnClickListener(phoneListener);
			
		} else if(checkedId == R.id.mailBtn){
			//如果单选框切换到邮箱，下面的切换
			submitBtn.setText("提 交");
			idContent.setHint("email邮箱");
			
			passwordTitle.setVisibility(View.VISIBLE);
			nicknameTitle.setVisibility(View.VISIBLE);
			password.setVisibility(View.VISIBLE);
			nickname.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			
			//切换输入方式并清空已输入的数据
			idContent.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			idContent.setText("");
			password.setText("");
			nickname.setText("");
			submitBtn.setOnClickListener(emailListener);
		} 
	}};
	
	
   /*
    * Register with a phone 
    * 
    * */
	
	View.OnClickListener phoneListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Checks run in order and stop at the first failure with a toast:
			// UserController.isMoblieNumber, then empty, then exactly 11 characters, then digits
			// only. A 10-digit value that reaches the length check is rejected there.
			phoneNum = idContent.getText().toString().trim();
			if(!UserController.getController().isMoblieNumber(idContent)){
				UtilToast.show("请输入正确的手机号码，这样才能收到激活短信");
				return;
			}
			if(TextUtils.isEmpty(phoneNum)){
				UtilToast.show("不能为空");
				return;
			}
			if(phoneNum.length() != 11){
				UtilToast.show("位数不对");
				return;
			}
			if(!phoneNum.matches("[0-9]+")){
				UtilToast.show("格式不对");
				return;
			} else{//携带手机号去控制器获取验证码
				
				UserController.getController().showProgressDialog(getActivity(), "获取中...");
				
				// Asks for a verification code for this number with REGISTERTYPE_GET_AUTHCODE and
				// IDTYPE_PHONE; the reply arrives in phoneResponseLstener.
				Request request = GenerateRequest.getMobileVerificationCode(
						phoneNum, Variable.REGISTERTYPE_GET_AUTHCODE, Variable.IDTYPE_PHONE);
				
				Controller.getIntance().executeCommand(phoneResponseLstener, request,
				            		          4099);
			}
		}
	  };
	  
	  IResponseListener phoneResponseLstener = new IResponseListener() {
		
		@Override
		public void onSuccess(Response response) {
			// The dialog is closed first, so it also goes away when the result is null or the
			// status is unrecognised.
			UserController.getController().closeProgressDialog();
			
			if(response.result != null){
				if(response != null){
					HashMap<String,Object> resultMaps = (HashMap<String, Object>) response.result;
					
					// The status is parsed from the string form of the map value; userId is
					// optional and stays 0 when absent.
					int status = Integer.parseInt(resultMaps.get("status").toString());
					Fragment phoneRegisterFragment = new PhoneRegisterFragment();
					long userId = 0;
					if(resultMaps.get("userId")!=null){
						userId = Long.parseLong(resultMaps.get("userId").toString());
					}
					// Status 1 stores userId and the number in shared preferences and opens
					// PhoneRegisterFragment without arguments. Statuses 2 and 13 instead pass the
					// number in a Bundle under phoneNum and store nothing. All three add the
					// transaction to the back stack, so Back returns to this form.
					if(status == 1){
						UtilToast.show(R.string.get_verificationCode_toast);
						SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
						SharedPreferences.Editor editor = shares.edit();
						editor.putLong("userId", userId);
						editor.putString("mobileNumber", phoneNum);
						editor.commit();
						
						getFragmentManager()
						.beginTransaction()
						.replace(R.id.userRegisterFragment, phoneRegisterFragment)
						.addToBackStack("")
						.commit();
					} else if (status == 2){
						UtilToast.show("未激活", UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
						Bundle bundle = new Bundle();
						bundle.putString("phoneNum", phoneNum);
						phoneRegisterFragment.setArguments(bundle);
						getFragmentManager()
						.beginTransaction()
						.replace(R.id.userRegisterFragment, phoneRegisterFragment)
						.addToBackStack("")
						.commit();
					} else if (status == 13) {
						UtilToast.show("每天超过3次获取验证码 ,请激活", UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
						Bundle bundle = new Bundle();
						bundle.putString("phoneNum", phoneNum);
						phoneRegisterFragment.setArguments(bundle);
						getFragmentManager()
						.beginTransaction()
						.replace(R.id.userRegisterFragment, phoneRegisterFragment)
						.addToBackStack("")
						.commit();
					} else {
						// Any other status goes to RequestStatus.responseStatus, and the user
						// stays on this form.
						RequestStatus.responseStatus(status);
					}
				}
			}
		}
		
		@Override
		public void onError(Response response) {
			UserController.getController().closeProgressDialog();
			// Nothing is cleared on error, so the typed input remains for another attempt.
			UtilToast.show(response.errorMsg);
		}
	};

	
	  /*
	   *Register with a mailbox
	   * 
	   * */
	  
	  View.OnClickListener emailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The password is not trimmed, unlike the email and nickname, so spaces count toward
			// its length. Checks run in this order: isMailbox, empty email, empty password, empty
			// nickname, then at least 6 password characters.
			email = idContent.getText().toString().trim();
			mailPassword = password.getText().toString();
			mailNickname = nickname.getText().toString().trim();
			if(!UserController.getController().isMailbox(idContent)){
				UtilToast.show("请输入正确的邮箱地址，这样才能收到激活邮件");
				return;
			} if(TextUtils.isEmpty(email)){
				
				UtilToast.show("请输入您的email邮箱");
				return;
			}
			if(TextUtils.isEmpty(mailPassword)){
				UtilToast.show("请输入您的密码");
				return;
			}
			if(TextUtils.isEmpty(mailNickname)){
				UtilToast.show("请输入您的昵称");
				return;
			} else if (mailPassword.length()<6){
				UtilToast.show("密码请控制在6-12位以内");
				return;
			}else{
				UserController.getController().showProgressDialog(getActivity(), "提交中...");
				
				// Sends the password and nickname along with the address, using the same register
				// type as the phone flow but IDTYPE_MAIL.
				Request request = GenerateRequest.getMailActivateAdress(email,
						               Variable.REGISTERTYPE_GET_AUTHCODE ,
						               Variable.IDTYPE_MAIL, mailPassword, mailNickname);
				Controller.getIntance().executeCommand(mailResponseLstener, request,
					            		     4099);
			}
		}
	  };
	  
	  IResponseListener mailResponseLstener = new IResponseListener() {

		@Override
		public void onSuccess(Response response) {
			UserController.getController().closeProgressDialog();
			
			if(response.result != null){
				HashMap<String,Object> resultMaps = (HashMap<String,Object>) response.result;
				// The status is trimmed before parsing, so surrounding whitespace in the value is
				// accepted.
				int status = Integer.parseInt(resultMaps.get("status").toString().trim());
				if(status == 1){
					// Email and nickname go to shared preferences. MailRegisterFragment then
					// replaces this form without a back stack entry, so Back does not undo this
					// transaction.
					Fragment mailFragment = new MailRegisterFragment();
					SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
					SharedPreferences.Editor editor = shares.edit();
					editor.putString("email", email);
					editor.putString("nickname", mailNickname);
					editor.commit();
					
					getFragmentManager().beginTransaction().replace(R.id.userRegisterFragment, mailFragment).commit();
					UtilToast.show("发送成功");
				} else {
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
	
	
}
