/*
 * Base activity for fragment screens that removes the window title and answers ITitleListener by
 * looking up the shared title-bar views by id in the subclass's layout. It also offers helpers for
 * the screen metrics and for a single reusable loading dialog. Each view getter returns null when
 * the current layout lacks that id.
 */
package com.obnolia.playmate.ui.base;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.common.ITitleListener;

public class BaseFragmentActivity extends FragmentActivity implements
		ITitleListener {

	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before any content is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public View getTitleBar() {
		return findViewById(R.id.title_bar);
	}

	@Override
	public TextView getTitleView() {
		return (TextView) findViewById(R.id.currText);
	}

	/**
	 * 获取状态栏的高度
	 * 
	 * @return
	 */
	protected int getStatusBarHeight() {
		Rect frame = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		// The visible frame begins below the status bar, so its top offset is the bar's height in
		// pixels.
		return frame.top;
	}

	/**
	 * 获取屏幕大小
	 * 
	 * @return
	 */
	protected DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	/**
	 * 开始加载
	 */
	protected void showLoadingProgressBar() {
		// The dialog is created once and reused, so repeated calls show the same dialog with the
		// same loading message.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			CharSequence msg = getResources().getString(R.string.loading);
			mLoadingDialog.setMessage(msg);
		}
		mLoadingDialog.show();
	}

	/**
	 * 完成加载
	 */
	protected void closeLoadingProgressBar() {
		mLoadingDialog.dismiss();
	}
	/**
	 * 获取左边的view
	 * @return
	 */
	public ImageView getLeftView() {
		return (ImageView) findViewById(R.id.back);
	}
	/**
	 * 获取右边的view
	 * @return
	 */
	public ImageView getRightView() {
		return (ImageView) findViewById(R.id.cur);
	}

	public TextView getMessageCountView() {
		return (TextView)findViewById(R.id.messageCount);
	}
	
}
