/*
 * Binds each item of a list of nearby places to a row view, reusing recycled rows so that child
 * views are looked up only when a row is first inflated. For each item, it picks an icon from the
 * first character of the category id, formats the distance through CityStringTool, halves the
 * score for the rating bar and builds the price text from two string resources. The context and
 * item lookup come from AbstractAdapter.
 */
package com.obnolia.playmate.ui.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.util.CityStringTool;

import java.util.List;

/**
 * 功能描述：附近简略适配类
 */
public class NearbyAdapter extends AbstractAdapter<NearbyList> {

	/**
	 * Drawable used when the category id's text does not start with 1 to 5, for example 7 or a
	 * negative id.
	 */
	private int defaultDrawable;
	public NearbyAdapter(Context context, List<NearbyList> datas,
			int defaultDrawable) {
		super(datas, context);
		this.defaultDrawable = defaultDrawable;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		final ViewHolder holder;
		// A new row is inflated and its views are stored in a holder set as the row's tag; a
		// recycled row gets its holder back from that tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.scenic_or_shops_list_item,
					null);
			holder.dataImage = (ImageView) convertView
					.findViewById(R.id.data_image);
			holder.dataName = (TextView) convertView
					.findViewById(R.id.data_name);
			holder.dataDistance = (TextView) convertView
					.findViewById(R.id.data_distance);
			holder.categoryName = (TextView) convertView
					.findViewById(R.id.data_type);
			holder.avgPrice = (TextView) convertView
					.findViewById(R.id.data_price);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NearbyList nearby = getItem(position);
		// Per-item icon chosen from the category prefix; falls back to the default
		int iconRes = defaultDrawable;
        // The test runs on the decimal text, so only the leading digit counts: 1 and 105 both get
        // the catering icon.
        if (String.valueOf(nearby.categoryId).startsWith("1")){
            iconRes = R.drawable.catering_small_icon;
        } else if (String.valueOf(nearby.categoryId).startsWith("2")){
            iconRes = R.drawable.shopping_small_icon;
        } else if(String.valueOf(nearby.categoryId).startsWith("3")){
            iconRes = R.drawable.entertainment_small_icon;
        } else if(String.valueOf(nearby.categoryId).startsWith("4")){
            iconRes = R.drawable.hotel_small_icon;
        } else if(String.valueOf(nearby.categoryId).startsWith("5")){
            iconRes = R.drawable.scenic_small_icon;
        }

		holder.dataImage.setBackgroundResource(iconRes);
		holder.dataName.setText(nearby.name);
		holder.dataDistance.setText(CityStringTool.distanceForString(nearby.distance));
		holder.categoryName.setText(nearby.categoryName);
		// The score is halved, so a score of 7 shows 3.5 stars.
		holder.ratingBar.setRating((float) (nearby.score/2.0));
		// The label, the currency text and the price are joined with nothing in between.
		holder.avgPrice.setText(context.getResources().getString(R.string.avgprice)
                + context.getResources().getString(R.string.rmb) + nearby.avgPrice);
        holder.avgPrice.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row.
	 */
	private final class ViewHolder {
		public ImageView dataImage;
		public TextView dataName;
		public TextView dataDistance;
		public TextView categoryName;
		public TextView avgPrice;
		public RatingBar ratingBar;
	}
}
