/*
 * Catering detail screen built on GuideDetailActivity, with a catering default image. Its travel
 * tips combine a recommended-foods line with the traffic text, and the tips area is hidden when
 * both are blank.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.text.Html;
import android.view.View;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.core.util.StringUtils;

/**
 * 餐饮详情页面
 * 
 */
public class CateDetailActivity extends GuideDetailActivity {
	public CateDetailActivity() {
		// Set in the constructor, which runs before any lifecycle callback of the activity.
		mDefaultImgId = R.drawable.catering_small_icon;
	}

	@Override
	protected void initTravelTipView(TravelTipBean travelTipBean) {
		super.initTravelTipView(travelTipBean);
		String recommandFoods = mDetailBean.getRecommendFoods();
		String recommandDesc = "";
		// A blank recommendation leaves recommandDesc empty, so the tips template then gets an
		// empty first part.
		if (!StringUtils.isBlank(recommandFoods)) {
			recommandDesc = String.format(
					getResources().getString(R.string.distinctive),
					recommandFoods);
		}
		String trifficDesc = getTrafficContent(travelTipBean);
		// The area is hidden only when both parts are blank; if either has text, both are passed
		// through the travel_tips template as HTML.
		if (StringUtils.isBlank(trifficDesc) && StringUtils.isBlank(recommandDesc)) {
			mTravelTipsLayout.setVisibility(View.GONE);
		} else {
			mTravelTipsLayout.setVisibility(View.VISIBLE);
			String content = String.format(getResources().getString(
					R.string.travel_tips), recommandDesc, trifficDesc);
			mTravelTipsView.setText(Html.fromHtml(content));
		}

	}
}
