/*
 * Hosts the login layout and implements ITitleListener, so fragments inside it can reach its title
 * bar and title text. LoginFragment calls loginFinish after a successful or already stored login,
 * which returns RESULT_OK and closes the activity.
 */
package com.obnolia.playmate.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.common.ITitleListener;

public class LoginActivity extends BaseFragmentActivity implements ITitleListener {

    /**
     * The value is 101, not Activity.RESULT_OK (-1), so a caller must compare the result with this
     * constant.
     */
    public static final int RESULT_OK = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        TextView currText = (TextView) findViewById(R.id.currText);
        currText.setText("我");
    }

    @Override
    public View getTitleBar() {
        return findViewById(R.id.title_bar);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) findViewById(R.id.currText);
    }

    public void loginFinish() {
        setResult(RESULT_OK);
        finish();
    }
}
