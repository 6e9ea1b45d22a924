/*
 * Screen shown after a mailbox registration. It displays the stored nickname and an activation
 * prompt containing the stored email, and offers two actions. The activate button passes the email
 * to UserController.initMailUrl. The login button sets result code 2 on the host and finishes it,
 * and LoginFragment.onActivityResult answers that code with a toast. Both values are read in
 * onCreateView and used in onActivityCreated, which runs later.
 */
package com.obnolia.playmate.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.ui.base.BaseFragment;

public class MailRegisterFragment extends BaseFragment {

    View view;

    Button goActivate;

    Button goLogin;

    String email;

    String mailNickname;

    String mailUrl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setTitle("邮箱注册");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_register_mail, null, false);
        goActivate = (Button) view.findViewById(R.id.go_activate);
        goLogin = (Button) view.findViewById(R.id.activated_login);

        // Both values come from the default preferences, under the same keys that
        // LoginFragment.saveLoginInfo writes. A missing key gives an empty string, and the prompt
        // then shows no address.
        email = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("email", "");
        mailNickname = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getString("nickname", "");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String prompt = getActivity().getString(R.string.mail_register_activate);

        // Replaces every occurrence of the {email} placeholder in the resource string; a string
        // without it is shown unchanged.
        prompt = prompt.replace("{email}", email);
        TextView viewNickname = (TextView) view.findViewById(R.id.prompt_nickname);
        TextView viewPrompt = (TextView) view.findViewById(R.id.prompt);
        viewNickname.setText(mailNickname + ":");
        viewPrompt.setText(prompt);
        goActivate.setOnClickListener(activateListener);
        goLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result 2 is not an Activity constant; LoginFragment checks for exactly this
                // value.
                getActivity().setResult(2);
                getActivity().finish();
            }
        });
    }

    View.OnClickListener activateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserController.getController().initMailUrl(email, getActivity());
        }
    };

}
