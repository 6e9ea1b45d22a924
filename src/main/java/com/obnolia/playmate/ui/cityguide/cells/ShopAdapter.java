/*
 * Binds one shop to a reused city-guide row: thumbnail with a caller-chosen default drawable,
 * name, distance, category, score and a price label. The map and picture-wall icons are always
 * hidden. Distance follows the scenic row rules, except that the label is made visible even
 * without a device position. The price label depends on the category id.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.util.CityStringTool;
import com.obnolia.playmate.util.PriceUtils;
import com.obnolia.playmate.util.TextViewUtils;

import java.util.List;

public class ShopAdapter extends BaseCityGuideAdapter<Shops>{
	/**
	 * Drawable resource used when the shop has no picture; ShopList passes the shopping icon.
	 */
	int defaultDrawable;
	public ShopAdapter(List<Shops> data, Context context,int id) {
		super(data, context);
		defaultDrawable = id;
	}

	@Override
	public void iniCellView(Shops t, BaseCityGuideAdapter.Holder holder, int position) {
		Shops item=t;
		if(item != null){
			BDLocation location = Controller.getIntance().location;
            if(location==null)
            {
                holder.distance.setVisibility(View.INVISIBLE);
            }
			holder.mapIcon.setVisibility(View.GONE);
			holder.scenicIcon.setVisibility(View.GONE);
			loadImageJSONArray(holder.icon, item.picSrc,defaultDrawable);
			holder.scenicName.setText(item.mercName);
			if(null!=item.distance&&!"".equalsIgnoreCase(item.distance)){
				// A non-integer distance string makes parseInt throw.
				int dis = Integer.parseInt(item.distance);
				// Zero for both coordinates means the shop has no position, so no distance is
				// shown.
				if((0==item.latitudeGoogle&&0==item.longitudeGoogle))
				{
					holder.distance.setVisibility(View.INVISIBLE);
				}else
				{
					if("".equalsIgnoreCase(item.latitudeGoogle+"")&&"".equalsIgnoreCase(item.longitudeGoogle+""))
					{
						holder.distance.setVisibility(View.INVISIBLE);
					}else{
						holder.distance.setVisibility(View.VISIBLE);
						holder.distance.setText(CityStringTool.distanceForString(dis));
					}
				}
			}
			TextViewUtils.setTextViewValue(holder.level, item.categoryName);
			// score is halved for the rating bar, so 9 shows as 4.5.
			holder.score.setRating((float)item.score/2);
			holder.line4.setVisibility(View.VISIBLE);
			initPriceView(item.avgPrice,holder.price,item.categoryId);
		}
			
	}
/**
 * 分类以4开头时显示最低价，其他分类显示人均价；无分类时不显示价钱
 */
	
	private void initPriceView(String price,TextView textview,String categoryId){
		// 0 means "no label"; Android resource ids are never 0, so it cannot clash with a real
		// string id.
		int perPrice = 0;
		if(!TextUtils.isEmpty(categoryId)){
			if(categoryId.startsWith("4")){
				perPrice = R.string.minprice;
			}else{
				perPrice = R.string.avgprice;
			}
		}
		// With a category of "401" the min-price label is used and with "205" the average-price
		// label; without a category the price view is not updated.
		if(perPrice!=0){
			PriceUtils.initPriceView(context,price,textview,perPrice);
		}
	}

}
