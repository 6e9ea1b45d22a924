/*
 * Click listener used by home menu rows and flow pages; it starts its intent through the
 * Controller. It refuses only when the network check fails and the intent's target class name
 * contains "HomeActivityDetail". In that case it shows the network error dialog instead. Every
 * other intent starts whether or not the network is up.
 */
package com.obnolia.playmate.ui.home;

import android.content.Intent;
import android.view.View;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;

/**
 * 列表单击事件，每个详情页面的入口点击事件
 *
 */
public class HomeCellOnClick implements View.OnClickListener {
	/** 跳转标志 */
	Intent intent;
	
	public HomeCellOnClick(Intent intent) {
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		if (!NetUtil.checkNet() && intent.getComponent() != null 
				&& intent.getComponent().getShortClassName() != null  
				&& intent.getComponent().getShortClassName().contains(
					"HomeActivityDetail")) {
			String title = v.getContext().getResources().getString(R.string.network_error);
			DialogUtils.showDialog("", title, v.getContext());
		} else {
			if (intent != null) {
				Controller.getIntance().startActivity(intent);
			}
		}
	}

}
