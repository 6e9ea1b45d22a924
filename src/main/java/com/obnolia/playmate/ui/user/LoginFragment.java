/*
 * Login form for an account and a password, usable inside PrincipalActivity or LoginActivity. On
 * resume it checks the default SharedPreferences, and if a login is already stored it moves
 * straight on. Otherwise the login button validates the input, picks login type 1 for a mailbox
 * account or 2 for a mobile number, and sends the request through Controller with listener as the
 * callback. On status 1, listener copies the user fields into this fragment, broadcasts login
 * success, switches fragment or finishes LoginActivity, and saves everything through
 * saveLoginInfo, whose keys onResume reads back. The free-registration link starts
 * UserRegisterActivity, and onActivityResult reads its result.
 */
package com.obnolia.playmate.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.PrincipalActivity;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.common.ITitleListener;

import java.util.HashMap;

public class LoginFragment extends BaseFragment {
    private TextView freeRegistration;

    private View loginFragment;

    /**
     * Set only when the host is a LoginActivity. Inside PrincipalActivity it stays null, which the
     * null checks in onResume and listener rely on.
     */
    private LoginActivity loginActivity;

    /**
     * The host recorded in onAttach. listener uses it, rather than getActivity(), to decide where
     * to go after login.
     */
    private Activity mParantActivity;

    private EditText phoneNum, identifyCode;

    /**
     * Both are read from the two input fields on each login click. accounts is later replaced by
     * the server's mobileNumber, and it is the value saveLoginInfo stores and the activation
     * dialog passes on.
     */
    private String accounts, password;
    // default head icon
    public static final int HEAD_ICON_DEFAULT = 0;

    /**
     * These are filled from the login response and written by saveLoginInfo. areaName and gender
     * are also preloaded from preferences in onResume.
     */
    private int headIndex;

    private long userId;

    private String email;

    private String nickname;

    private String areaName;

    private int gender;

    private Button login_btn;

    /**
     * One instance is reused for both navigation paths. onResume gives it nickname, areaName and
     * gender as arguments.
     */
    UserBasicsInfoFrament basicsInfoFrament = new UserBasicsInfoFrament();

    /**
     * The value is 1 for mailbox accounts and 2 for mobile numbers. It is kept in a field because
     * listener reads it when the status is 2.
     */
    private int loginType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParantActivity = activity;

        // The title changes only when the host implements ITitleListener and returns a non-null
        // title view.
        if (activity instanceof ITitleListener && activity != null) {
            TextView title = ((ITitleListener) activity).getTitleView();
            if (title != null) {
                title.setText(R.string.user_login);
            }
        }
        if (activity instanceof LoginActivity) {

            loginActivity = (LoginActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginFragment = inflater.inflate(R.layout.login_fragment, null, false);
        freeRegistration = (TextView) loginFragment.findViewById(R.id.left_register);

        freeRegistration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared before registration starts. onActivityResult refills it when the
                // registration screen returns result code 1, and onResume reloads it from
                // preferences.
                nickname = null;

                Intent intent = new Intent();
                intent.setClass(getActivity(), UserRegisterActivity.class);

                // Uses request code 0, because onActivityResult branches only on the result code.
                startActivityForResult(intent, 0);
            }
        });

        return loginFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1 carries the new nickname as an extra. Result 2 is the code
        // MailRegisterFragment's login button sets, and here it only shows a toast prompting
        // login.
        if (resultCode == 1) {
            nickname = data.getStringExtra("nickname");
        }
        else if (resultCode == 2) {
            UtilToast.show("如果已经激活，请进行登录");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both isLogin true and a non-empty nickname. saveLoginInfo writes both, so after
        // one successful login, resuming this fragment skips the form. For example, isLogin true
        // with nickname "" keeps the form shown.
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getBoolean("isLogin",
                false);
        nickname = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("nickname", "");
        areaName = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("areaName", "");
        gender = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getInt("gender", 0);
        if (!TextUtils.isEmpty(nickname) && isLogin) {
            // change UI;
            ((OneByOneApplication) getActivity().getApplication()).sendLoginSuccessBroadCast();
            // Inside PrincipalActivity, the stored profile is passed to basicsInfoFrament as
            // arguments before the fragment switch. Inside LoginActivity, the activity simply
            // closes with RESULT_OK.
            if (getActivity() instanceof PrincipalActivity) {
                Bundle bundle = new Bundle();
                bundle.putString("nickname", nickname);
                bundle.putString("areaName", areaName);
                bundle.putInt("gender", gender);
                basicsInfoFrament.setArguments(bundle);

                ((PrincipalActivity) getActivity()).changeFragment(basicsInfoFrament);
            }
            else if (loginActivity != null) {

                loginActivity.loginFinish();
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only shows a warning: the login button is still wired, and a later click sends the
        // request without checking the network again.
        if (!NetUtil.checkNet()) {
            UtilToast.show("网络连接异常");

        }
        // getView() returns the view from onCreateView, which runs before this callback.
        login_btn = (Button) getView().findViewById(R.id.right_login);

        phoneNum = (EditText) getView().findViewById(R.id.phoneNumber);

        identifyCode = (EditText) getView().findViewById(R.id.identify_code);

        login_btn.setOnClickListener(loginListener);
    }

    View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            accounts = phoneNum.getText().toString();

            password = identifyCode.getText().toString();

            // The checks run in order: empty account, empty password, mailbox format, mobile
            // format. An account that passes the mailbox test is never tried as a mobile number,
            // and one that passes neither test gets a format toast and no request.
            if (TextUtils.isEmpty(accounts)) {
                UtilToast.show("请先输入您的帐号");

            }
            else if (TextUtils.isEmpty(password)) {
                UtilToast.show("请输入您的帐号密码");
            }
            else if (UserController.getController().isMailbox(phoneNum)) {
                loginType = 1;
                // The response comes back to listener, which closes the progress dialog opened two
                // lines below.
                Request request = GenerateRequest.sendLoginRequest(accounts, password, loginType);
                Controller.getIntance().executeCommand(listener, request, 4099);
                UserController.getController().showProgressDialog(getActivity(), "正在登陆");
            }
            else if (UserController.getController().isMoblieNumber(phoneNum)) {
                loginType = 2;
                Request request = GenerateRequest.sendLoginRequest(accounts, password, loginType);
                Controller.getIntance().executeCommand(listener, request, 4099);
                UserController.getController().showProgressDialog(getActivity(), "正在登陆");
            }
            else {
                UtilToast.show("输入的帐号格式不正确");
            }

        }

    };

    IResponseListener listener = new IResponseListener() {

        @Override
        public void onSuccess(Response response) {

            // A null response, or a response with a null result, is ignored.
            if (response != null && response.result != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> resultMap = (HashMap<String, Object>) response.result;
                // The map must contain status. On status 1 it must also contain mobileNumber,
                // nickname, email and userId, because each is read with toString, and a missing
                // one throws NullPointerException.
                int status = Integer.parseInt(resultMap.get("status").toString());
                UserController.getController().closeProgressDialog();
                if (status == 1) {
                    accounts = resultMap.get("mobileNumber").toString();
                    nickname = resultMap.get("nickname").toString();
                    email = resultMap.get("email").toString();
                    userId = Long.parseLong(resultMap.get("userId").toString());
                    // A missing value and the literal string "null" are handled alike. areaName
                    // becomes empty, and headIndex falls back to HEAD_ICON_DEFAULT (0).
                    if ("null".equals(resultMap.get("areaName")) || resultMap.get("areaName") == null) {
                        areaName = "";
                    }
                    else {
                        areaName = resultMap.get("areaName").toString();
                    }

                    if ("null".equals(resultMap.get("headIndex")) || resultMap.get("headIndex") == null) {
                        headIndex = HEAD_ICON_DEFAULT;
                    }
                    else {
                        headIndex = Integer.parseInt(resultMap.get("headIndex").toString());
                    }
                    // When gender is missing, the field keeps the value onResume loaded from
                    // preferences, which is 0 if none was ever stored.
                    if (!"null".equals(resultMap.get("gender")) && resultMap.get("gender") != null) {
                        gender = Integer.parseInt(resultMap.get("gender").toString());
                    }

                    ((OneByOneApplication) Controller.getIntance()).sendLoginSuccessBroadCast();
                    // mParantActivity, from onAttach, picks the destination. Inside LoginActivity
                    // the activity closes with RESULT_OK.
                    if (mParantActivity instanceof PrincipalActivity) {

                        ((PrincipalActivity) mParantActivity).changeFragment(basicsInfoFrament);
                    }
                    else if (loginActivity != null) {

                        loginActivity.loginFinish();
                    }
                    // Hides the soft keyboard that the password field opened.
                    Tools.dismissInputKeyboard(identifyCode);

                    // Saving last means the preferences hold the server values just copied above,
                    // so the next onResume recognises the stored login.
                    saveLoginInfo();
                }
                else if (status == 2 && loginType == 1) {
                    // Status 2 on a mailbox login offers activation, and confirming runs
                    // onClickListener. Status 2 on a mobile login falls through to the branch
                    // below.
                    DialogUtils.showDialog("提示", "未激活，是否现在去激活", true, "确定", onClickListener, getActivity());

                }
                else {
                    // Every other status, including status 2 on a mobile login, goes to
                    // RequestStatus.responseStatus.
                    RequestStatus.responseStatus(status);
                }

            }
        }

        @Override
        public void onError(Response response) {
            // Closes the progress dialog, then shows the response's errorMsg as a short toast.
            UserController.getController().closeProgressDialog();
            Toast.makeText(getActivity(), response.errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // accounts still holds the typed mailbox here, because only status 1 replaces it.
            UserController.getController().initMailUrl(accounts, getActivity());
        }
    };

    /**
     * Writes the keys that onResume reads (nickname, areaName, gender, isLogin) and that
     * MailRegisterFragment reads (email, nickname). Setting isLogin to true marks a stored login.
     * commit writes synchronously before returning.
     */
    protected void saveLoginInfo() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("mobileNumber", accounts);
        editor.putString("areaName", areaName);
        editor.putString("nickname", nickname);
        editor.putString("email", email);
        editor.putInt("headIndex", headIndex);
        editor.putLong("userId", userId);
        editor.putInt("gender", gender);
        editor.putBoolean("isLogin", true);
        editor.commit();
    }

}
