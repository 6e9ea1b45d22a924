/*
 * Turns a list of Cityguide objects into rows that show a category icon and a name. Row views are
 * reused through a ViewHolder stored in each view's tag. Items arrive as plain Objects and are
 * cast to Cityguide when drawn, so the list must hold only Cityguide instances.
 */
package com.obnolia.playmate.ui.citytour.cityguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.model.Cityguide;

import java.util.List;

/**
 * 城市导览列表适配器
 */
public class CityguideAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference. getCount, getItem and getItemId all read it directly, and a position
	 * serves as its own id.
	 */
	private List<Object> data;
	
	public CityguideAdapter(Context context,List<Object> data) {
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cityguide_item, null);
			holder.cityguideImage = (ImageView) convertView.findViewById(R.id.cityguide_item_icon);
			holder.cityguideName = (TextView) convertView.findViewById(R.id.cityguide_item_name);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so no lookups are repeated.
			holder = (ViewHolder)convertView.getTag();
		}
		Cityguide cityguide = (Cityguide) getItem(position);
        //按类别设置图标
        switch (cityguide.categoryId){
            case 1:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon1);
                break;
            case 2:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon2);
                break;
            case 3:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon3);
                break;
            case 4:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon4);
                break;
            case 5:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon5);
                break;
            case 6:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon6);
                break;
            case 7:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon7);
                break;
            case 8:
                holder.cityguideImage.setBackgroundResource(R.drawable.cityguide_icon8);
                break;
        }
		holder.cityguideName.setText(cityguide.categoryName);
		return convertView;
	}

	/**
	 * Caches the icon and name views of one row so that reuse skips findViewById.
	 */
	private final class ViewHolder {
		public ImageView cityguideImage;
		public TextView cityguideName;
	}
	
}
