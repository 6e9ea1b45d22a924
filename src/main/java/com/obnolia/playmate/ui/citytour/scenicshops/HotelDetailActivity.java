/*
 * Uses the shared detail page for hotels with a hotel default picture. It also shows a tips block
 * that combines room types and prices with traffic text, rendered as HTML.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.text.Html;
import android.view.View;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.HotelTravelTipBean;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.core.util.StringUtils;

public class HotelDetailActivity extends GuideDetailActivity {

	/**
	 * Runs before onCreate, so the hotel icon is already set if no picture can be shown.
	 */
	public HotelDetailActivity(){
		mDefaultImgId = R.drawable.hotel_small_icon;
	}

	@Override
	protected void initTravelTipView(TravelTipBean travelTipBean) {
		super.initTravelTipView(travelTipBean);
		// DetailParser gives merchants a plain TravelTipBean: its traffic is shown too.
		if(travelTipBean != null){
			// Room type and price exist only on HotelTravelTipBean; any other bean contributes
			// just traffic.
			String roomTypeAndPrice = travelTipBean instanceof HotelTravelTipBean ? ((HotelTravelTipBean) travelTipBean).getTypeAndPrice() : null;
			String roomTypeAndPriceContent = "";
			if(!StringUtils.isBlank(roomTypeAndPrice)){
				roomTypeAndPriceContent = String.format(getResources().getString(R.string.room_type_and_price), roomTypeAndPrice);
			}
			String traffic = getTrafficContent(travelTipBean);
			if(StringUtils.isBlank(roomTypeAndPriceContent) && StringUtils.isBlank(traffic)){
				mTravelTipsLayout.setVisibility(View.GONE);
			}else{
				String content = String.format(getResources().getString(R.string.travel_tips),roomTypeAndPriceContent, traffic);
				mTravelTipsView.setText(Html.fromHtml(content));
				// The block is made visible again because the base method hides it when traffic is
				// empty, even if room information is present.
				mTravelTipsLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
}
