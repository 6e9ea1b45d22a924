package com.obnolia.playmate.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.db.MessageDB;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.cityguide.CityGuideFragment;
import com.obnolia.playmate.ui.common.IBackPressedListener;
import com.obnolia.playmate.ui.common.MenuFragment;
import com.obnolia.playmate.ui.itinerary.NoTravelFragment;
import com.obnolia.playmate.ui.message.MessageFragment;
import com.obnolia.playmate.ui.message.RefreshMessageCountReciver;
import com.obnolia.playmate.ui.nearby.NearbyListFragment;
import com.obnolia.playmate.ui.outline.OutLineFragment;
import com.obnolia.playmate.ui.settings.SettingsFragment;
import com.obnolia.playmate.ui.user.LoginFragment;
import com.obnolia.playmate.ui.widget.HGroup;

/**
 * 主页面 1.呈现用户左右切屏点击主页面按钮。
 * 2.存放主页面各个Fragment容器。3.呈现主页面左侧栏。
 */
@SuppressLint("HandlerLeak")
public class PrincipalActivity extends BaseFragmentActivity {

	public static final String ACTION = "com.obnolia.playmate.ui.PrincipalActivity";
	public static final String INTENT_DATA = "PrincipalActivity_data";

	MenuFragment mMenuFragment;

	HGroup mSlidingGroup;

	ImageView menuBtn;

	int cur_index = -1;

	/** 新消息个数标签View */
	TextView messageCount;

	/** 未读消息的个数 */
	private int mUnReadMsgCount;

	/** 刷新消息个数的广播接收器 */
	private RefreshMessageCountReciver refreshMessageCountReciver;

	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread and may
	 * touch views. Only what == 3 is handled: it re-reads the unread count from MessageDB, shows
	 * the badge when the count is above zero and hides it otherwise. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("ParserError")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				MessageDB messageDB = new MessageDB();
				mUnReadMsgCount = messageDB.getUnReadCount();
				if (mUnReadMsgCount > 0) {
					messageCount.setText("" + mUnReadMsgCount);
					messageCount.setVisibility(View.VISIBLE);
				} else {
					messageCount.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itinerary_activity);
		mMenuFragment = (MenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.menuFragment);
		menuBtn = (ImageView) findViewById(R.id.back);
		messageCount = getMessageCountView();
		mSlidingGroup = (HGroup) findViewById(R.id.sliding);

		mMenuFragment.setOnMenuChange(mOnMenuChange);

		int active = 1;

		// 从启动数据 "xxx:index" 中取出要显示的菜单项
		if (getIntent().getData() != null) {
			// The launch data looks like "xxx:index". Only a string with exactly two parts and a
			// digits-only second part changes the default of 1. For example "x:3" gives 3, while
			// "a:b:2" keeps 1.
			String[] datas = getIntent().getData().toString().split(":");
			if ((datas != null) & (datas.length == 2)) {
				if (!TextUtils.isEmpty(datas[1])) {
					if (TextUtils.isDigitsOnly(datas[1].trim())) {
						active = Integer.parseInt(datas[1].trim());
					}
				}
			}
		}

		// Only menu item 2 receives the INTENT_DATA extra, which is repackaged under the key
		// "city".
		if (active == 2 && getIntent().hasExtra(INTENT_DATA)) {
			Bundle data = new Bundle();
			data.putSerializable("city",
					getIntent().getSerializableExtra(INTENT_DATA));
			showMenuItem(active, data);
		} else {
			showMenuItem(active, null);
		}

		menuBtn.setVisibility(View.VISIBLE);

		menuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSlidingGroup.isDefault()) {
					showMenu();
					mMenuFragment.refreshUnReadMsgCountView(mUnReadMsgCount);
				}
			}
		});
		// The receiver is registered before the broadcast below is sent, so that broadcast can
		// reach it and fill the badge on start.
		IntentFilter refreshMessageCountFilter = new IntentFilter();
		refreshMessageCountFilter
				.addAction("com.obnolia.playmate.refreshMessageCount");
		refreshMessageCountReciver = new RefreshMessageCountReciver(handler);
		registerReceiver(refreshMessageCountReciver,
				refreshMessageCountFilter);
		Intent refreshMessageCountIntent = new Intent(
				"com.obnolia.playmate.refreshMessageCount");
		Controller.getIntance().sendBroadcast(refreshMessageCountIntent);
	}

	public void showMenuItem(int index, Bundle data) {
		mMenuFragment.enActive(index, data);
	}

	/**
	 * Arguments are set only when both the fragment and the data are non-null. The switch is never
	 * added to the back stack.
	 */
	private void changeFragment(BaseFragment fragment, Bundle data) {
		if (fragment != null && data != null) {
			fragment.setArguments(data);
		}
		changeFragment(fragment, false);
	}

	public void changeFragment(BaseFragment fragment) {
		changeFragment(fragment, false);
	}

	private void changeFragment(BaseFragment fragment, boolean addToBackStore) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (addToBackStore) {
			ft.addToBackStack(fragment.getClass().getName());
		}
		ft.replace(R.id.root, fragment);
		ft.commit();
	}

	MenuFragment.OnMenuChange mOnMenuChange = new MenuFragment.OnMenuChange() {

		@Override
		public void active(int index, Bundle data) {
			// Index 0 leaves this activity. Indexes 1 to 7 each replace the content with a new
			// fragment. Any other index replaces nothing but still slides to the content.
			cur_index = index;
			if (cur_index == 0) {
				onBackPressed();
				finish();
			} else {
				switch (index) {
				case 1:
					changeFragment(new NoTravelFragment(), data);
					break;
				case 2:
					changeFragment(new CityGuideFragment(), data);
					break;
				case 3:
					changeFragment(new NearbyListFragment(), data);
					break;
				case 4:
					changeFragment(new OutLineFragment(), data);
					break;
				case 5:
					changeFragment(new LoginFragment(), data);
					break;
				case 6:
					changeFragment(new MessageFragment(), data);
					break;
				case 7:
					changeFragment(new SettingsFragment(), data);
					break;
				}
				showContent();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The visible fragment gets the first chance to consume Back. If it does not, the content
		// slides to the menu, and a Back from the menu falls through to the default behaviour.
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.root);
		if (fragment != null && fragment instanceof IBackPressedListener) {
			if (((IBackPressedListener) fragment).onBackPressed()) {
				return;
			}
		}
		if (mSlidingGroup.isDefault()) {
			mSlidingGroup.snaptoMenu();
			mMenuFragment.refreshUnReadMsgCountView(mUnReadMsgCount);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(refreshMessageCountReciver);
	}

	public void showMenu() {
		mSlidingGroup.snaptoMenu();
	}

	public void showContent() {
		mSlidingGroup.snaptoDefault();
	}
}
