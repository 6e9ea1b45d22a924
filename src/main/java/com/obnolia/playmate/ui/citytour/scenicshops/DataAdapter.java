/*
 * Draws rows for a list that may mix Scenic and Shops items in one layout, choosing the fields to
 * fill by each item's runtime type. An item of any other type gets its view back with no field
 * updated. Scenic rows show map and picture-wall markers, load a remote thumbnail asynchronously,
 * turn the level into a run of "A" letters, halve the star value into a rating and show a ticket
 * price when one is set. Shop rows show a halved score and an average or minimum price, depending
 * on the category id. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.image.ImageCallBack;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.util.CityStringTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 景区列表适配器
 * 
 */
public class DataAdapter extends AbstractAdapter<Object> {

    /**
     * Drawable resource that scenic rows show until a remote image arrives, and that shop rows use
     * as their background.
     */
    private int defaultDrawable;

    public DataAdapter(Context context, List<Object> data, int defaultDrawable) {
        super(data, context);
        this.defaultDrawable = defaultDrawable;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater) {

        ViewHolder holder;
        // Only a fresh row is inflated and has its child views cached; later calls reuse the
        // holder from the tag.
        if(convertView==null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.scenic_or_shops_list_item, null);
            holder.dataImage = (ImageView) convertView.findViewById(R.id.data_image);
            holder.dataName = (TextView) convertView.findViewById(R.id.data_name);
            holder.dataDistance = (TextView) convertView.findViewById(R.id.data_distance);
            holder.categoryName = (TextView) convertView.findViewById(R.id.data_type);
            holder.scenicGrade = (TextView) convertView.findViewById(R.id.data_grade);
            holder.avgPrice = (TextView) convertView.findViewById(R.id.data_price);
            holder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar);
            holder.scenicPointIcon = (ImageView) convertView.findViewById(R.id.scenic_point_icon);
            holder.scenicMapIcon = (ImageView) convertView.findViewById(R.id.scenic_map_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        if (getItem(position) instanceof Scenic) {
            Scenic scenic = (Scenic)getItem(position);
            //地图可用时显示景区位置标志
            if (1 == scenic.hasMap){
                holder.scenicMapIcon.setVisibility(View.VISIBLE);
            } else {
                holder.scenicMapIcon.setVisibility(View.INVISIBLE);
            }
            //有图景可用
            if (0 != scenic.hasPicWall){
                holder.scenicPointIcon.setVisibility(View.VISIBLE);
            } else {
                holder.scenicPointIcon.setVisibility(View.GONE);
            }
            // The default image is set first because a recycled row may still show another item's
            // image and a remote image may never arrive.
            holder.dataImage.setImageResource(defaultDrawable);
            if(scenic.picSrc != null && !"".equalsIgnoreCase(scenic.picSrc)){
                try {
                    // picSrc holds a JSON array, and only its second element (index 1) is used as
                    // the image path. An array with fewer than two entries keeps the default
                    // image, and text that fails to parse is only logged.
                    JSONArray jsonArray =new JSONArray(scenic.picSrc);
                    if (jsonArray.length()>1) {
                        final ImageView mImageView=(ImageView)convertView.findViewById(R.id.data_image);
                        String url = "http://media.example:88/"+jsonArray.get(1).toString();
                        mImageView.setTag("");
                        // The same relative path from the array is appended both to the download
                        // address and to FileConstants.PRODUCT_FILE_PATH, which is passed as
                        // loadImage's second argument.
                        AsyncImageLoad.getIntance().loadImage(url,FileConstants.PRODUCT_FILE_PATH+jsonArray.get(1).toString(), mImageView, new ImageCallBack() {

                            @Override
                            public void callback(Bitmap bitmap, String imageUrl) {
                                // The bitmap is applied only when the returned imageUrl is
                                // non-empty and equals the view's current tag as a string;
                                // otherwise it is dropped.
                                if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(mImageView.getTag().toString())) {
                                    mImageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            holder.dataName.setText(scenic.scenicName);
            if (scenic.distance != null && !"".equalsIgnoreCase(scenic.distance)) {
                // distance must be a plain integer string, or parseInt throws. A null or empty
                // value clears the text.
                int distance = Integer.parseInt(scenic.distance);
                holder.dataDistance.setText(CityStringTool.distanceForString(distance));
            } else {
                holder.dataDistance.setText("");
            }
            holder.categoryName.setText(scenic.categoryName);

            StringBuilder sb = new StringBuilder();
            // A level of 3 gives "AAA"; zero or a negative level gives an empty grade.
            for(int j = 0;j<scenic.level;j++){
                sb.append("A");
            }
            // The float cast avoids integer division, so a star value of 7 gives a rating of 3.5.
            holder.ratingBar.setRating((float)scenic.star/2);
            holder.scenicGrade.setText(sb.toString());
            // The ticket price is hidden when it is null, empty or exactly "0"; otherwise it is
            // shown after the ticket and currency labels.
            if (scenic.price != null && !"".equalsIgnoreCase(scenic.price) && !"0".equalsIgnoreCase(scenic.price)) {
                holder.avgPrice.setText(context.getResources().getString(R.string.ticket)+context.getResources().getString(R.string.rmb) +scenic.price);
                holder.avgPrice.setVisibility(View.VISIBLE);
            }else{
                holder.avgPrice.setVisibility(View.GONE);
            }
        }else if(getItem(position) instanceof Shops) {
            Shops shop = (Shops) getItem(position);
            // Shops use the default drawable as the background and load no remote image.
            holder.dataImage.setBackgroundResource(defaultDrawable);
            holder.dataName.setText(shop.mercName);
            if (shop.distance != null && !"".equalsIgnoreCase(shop.distance)) {
                // Follows the same rule as the scenic distance: a non-empty value must parse as an
                // integer.
                int distance = Integer.parseInt(shop.distance);
                holder.dataDistance.setText(CityStringTool.distanceForString(distance));
            } else {
                holder.dataDistance.setText("");
            }
            holder.categoryName.setText(shop.categoryName);
            // The score is halved the same way, so a score of 9 gives 4.5.
            holder.ratingBar.setRating((float)shop.score/2);
            // A price containing "-", such as "50-80", is hidden along with null, empty and "0"
            // values.
            if (shop.avgPrice != null && !"".equalsIgnoreCase(shop.avgPrice) && !"0".equalsIgnoreCase(shop.avgPrice) && !shop.avgPrice.contains("-")) {
                // categoryId must be non-null here. An id such as "401" gets the minimum-price
                // label, and any other id gets the average-price label.
                if (shop.categoryId.startsWith("4")) {//类别以4开头时显示最低消费
                    holder.avgPrice.setText(context.getResources().getString(R.string.minprice)+context.getResources().getString(R.string.rmb) +shop.avgPrice);
                }else{
                    holder.avgPrice.setText(context.getResources().getString(R.string.avgprice)+context.getResources().getString(R.string.rmb) +shop.avgPrice);
                }
                holder.avgPrice.setVisibility(View.VISIBLE);
            }else{
                holder.avgPrice.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the nine child views looked up when a row is first inflated.
     */
    private final class ViewHolder {
		public ImageView dataImage,scenicPointIcon,scenicMapIcon;
		public TextView dataName,dataDistance,scenicGrade,categoryName,avgPrice;
		public RatingBar ratingBar;
	}

}
