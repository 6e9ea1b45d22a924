/*
 * Shop variant of GuideDetailActivity: it uses the shopping icon as its default image and renders
 * the traffic content as HTML in the tips view, hiding the tips layout when that content is blank.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.text.Html;
import android.view.View;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.core.util.StringUtils;

public class ShopDetailActivity extends GuideDetailActivity {
    public ShopDetailActivity() {
        mDefaultImgId = R.drawable.shopping_small_icon;
    }


    @Override
    protected void initTravelTipView(TravelTipBean travelTipBean) {
        super.initTravelTipView(travelTipBean);
        String content = getTrafficContent(travelTipBean);
        if (StringUtils.isBlank(content)) {
            mTravelTipsLayout.setVisibility(View.GONE);
            return;
        }
        mTravelTipsView.setText(Html.fromHtml(content));
    }
}
