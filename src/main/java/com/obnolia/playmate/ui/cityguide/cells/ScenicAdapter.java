/*
 * Binds one scenic spot to a reused row from BaseCityGuideAdapter's Holder: distance label, map
 * and picture-wall icons, name, star rating, category with level marks, ticket price and
 * thumbnail. The device position comes from the shared Controller singleton, and the distance
 * label is only made visible when that position exists. Distance text is formatted by
 * CityStringTool, and price text is delegated to PriceUtils with the ticket label.
 */
package com.obnolia.playmate.ui.cityguide.cells;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.util.CityStringTool;
import com.obnolia.playmate.util.PriceUtils;

import java.util.List;

public class ScenicAdapter extends BaseCityGuideAdapter<Scenic> {

	public ScenicAdapter(List<Scenic> data, Context context) {
		super(data, context);
	}

	@Override
	public void iniCellView(Scenic t, BaseCityGuideAdapter.Holder holder,
			int position) {
		// The row data is read back through getItem(position) rather than taken from the passed
		// item.
		Scenic item = getItem(position);
		if (item != null) {
			BDLocation location = Controller.getIntance().location;
            if(location==null)
            {
                holder.distance.setVisibility(View.INVISIBLE);
            }
			if (1 == item.hasMap) {

				holder.mapIcon.setVisibility(View.VISIBLE);
			} else {
				holder.mapIcon.setVisibility(View.GONE);
			}
			if (0 != item.hasPicWall) {

				holder.scenicIcon.setVisibility(View.VISIBLE);
			} else {
				holder.scenicIcon.setVisibility(View.GONE);
			}
			holder.scenicName.setText(item.scenicName);
			if(null!=item.distance&&!"".equalsIgnoreCase(item.distance)){
				// parseInt throws NumberFormatException for a non-integer distance such as "1.5",
				// so the server value must be a whole number before it reaches CityStringTool.
				int dis = Integer.parseInt(item.distance);
				// Zero for both coordinates is treated as "no position", so no distance is shown
				// for that spot.
				if((0==item.latitudeGoogle&&0==item.longitudeGoogle))
				{
					holder.distance.setVisibility(View.INVISIBLE);
				}else
				{
					if("".equalsIgnoreCase(item.latitudeGoogle+"")&&"".equalsIgnoreCase(item.longitudeGoogle+""))
					{
						holder.distance.setVisibility(View.INVISIBLE);
					}else	
					{
						// Without a device position the label keeps the INVISIBLE state set above,
						// though its text is still updated.
						if(location!=null)
						{
							holder.distance.setVisibility(View.VISIBLE);
						}
						holder.distance.setText(CityStringTool.distanceForString(dis));
					}
					}
				}
			 
			
			StringBuilder sb = new StringBuilder();
			// One "A" per level, so a level of 3 gives "AAA" after the category and a tab.
			for (int i = 0; i < item.level; i++) {
				sb.append("A");
			}
			// star is on a doubled scale: a value of 7 shows as 3.5 on the rating bar.
			holder.score.setRating((float) item.star / 2);
			
			String type;
			if(TextUtils.isEmpty(item.categoryName)){
				type = "";
			}else{
				type = item.categoryName;
			}
			
			
			holder.level.setText(type+"\t"+sb.toString());
			holder.line4.setVisibility(View.VISIBLE);
			initPriceView(item.price,holder.price);
			loadImageJSONArray(holder.icon, item.picSrc,R.drawable.scenic_small_icon);
		}
	}

	private void initPriceView(String price,TextView textview){
		PriceUtils.initPriceView(context,price,textview,R.string.ticket);
		
	}

}
