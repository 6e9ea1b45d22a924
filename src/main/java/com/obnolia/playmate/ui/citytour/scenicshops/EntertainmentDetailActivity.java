/*
 * Entertainment detail screen built on GuideDetailActivity, with an entertainment default image.
 * Its travel tips show only the traffic text and are hidden when that text is blank.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.text.Html;
import android.view.View;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.core.util.StringUtils;

/**
 * 娱乐详情页面
 * 
 */
public class EntertainmentDetailActivity extends GuideDetailActivity {
	public EntertainmentDetailActivity() {
		mDefaultImgId = R.drawable.entertainment_small_icon;
	}

	@Override
	protected void initTravelTipView(TravelTipBean travelTipBean) {
		super.initTravelTipView(travelTipBean);
		// 是否有交通信息
		String trifficDesc = getTrafficContent(travelTipBean);
		if (StringUtils.isBlank(trifficDesc)) {
			mTravelTipsLayout.setVisibility(View.GONE);
		} else {
			// The traffic text is rendered as HTML directly, without the travel_tips template.
			mTravelTipsView.setText(Html.fromHtml(trifficDesc));
		}
	}
}
