/*
 * Binds search-result rows: name, city, category, a star rating, a distance string, a grade made
 * of repeated 'A' letters, and an icon chosen by comparing the big category name with string
 * resources. For scenic results, or a null category, a picture path is read from the second
 * element of a JSON array in picSrc and loaded asynchronously. The ImageView's tag holds the
 * expected URL, so a late callback for a recycled row whose URL has changed is ignored.
 */
package com.obnolia.playmate.ui.citytour.search;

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
import com.obnolia.playmate.model.Search;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.util.CityStringTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultAdapter extends AbstractAdapter<Search> {

    public SearchResultAdapter(Context context, List<Search> data) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        ViewHolder viewHolder;
        // 先判断view是否为空,如果为空就创建view
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_result_list_item,
                    null);
            viewHolder.dataImage = (ImageView) convertView
                    .findViewById(R.id.data_image);
            viewHolder.dataName = (TextView) convertView
                    .findViewById(R.id.data_name);
            viewHolder.dataDistance = (TextView) convertView.findViewById(R.id.data_distance);
            viewHolder.rating = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.scenicGrade = (TextView) convertView.findViewById(R.id.data_grade);
            viewHolder.cityName = (TextView) convertView
                    .findViewById(R.id.city_name);
            viewHolder.dataType = (TextView) convertView
                    .findViewById(R.id.data_type);
            viewHolder.categoryName = (TextView) convertView
                    .findViewById(R.id.category_name);
            convertView.setTag(viewHolder);
        } else {
            // 否则只填充没一个item的内容
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Search searchObj = getItem(position);

        // Clearing the tag and image first means a recycled row neither shows the old picture nor
        // accepts a pending callback for the old URL.
        viewHolder.dataImage.setTag("");
        viewHolder.dataImage.setImageDrawable(null);
        // Categories are matched case-insensitively against localized string resources. A null
        // category takes the scenic branch.
        if (getResources().getString(R.string.scenic).equalsIgnoreCase(
                searchObj.bigCategoryName)
                || searchObj.bigCategoryName == null) {
            // The scenic placeholder is set as both background and image. A loaded bitmap later
            // replaces only the image.
            viewHolder.dataImage.setBackgroundResource(R.drawable.scenic_small_icon);

            viewHolder.dataImage.setImageResource(R.drawable.scenic_small_icon);
            try {
                if (searchObj.picSrc != null
                        && !"".equalsIgnoreCase(searchObj.picSrc)) {
                    // picSrc must be JSON array text, and only index 1 is used. For example,
                    // ["a.jpg","pics/b.jpg"] loads "pics/b.jpg". Malformed text throws
                    // JSONException, which is caught below, and the placeholder stays.
                    JSONArray jsonArray = new JSONArray(searchObj.picSrc);
                    if (jsonArray.length() > 1
                            && !hasParentSegment(jsonArray.get(1).toString())) {
                        // This is the same view as viewHolder.dataImage, held in a final local so
                        // the anonymous callback can reach it.
                        final ImageView tmp_view = (ImageView) convertView
                                .findViewById(R.id.data_image);
                        tmp_view.setTag("http://mobile.tourguide.example:88/"
                                + jsonArray.get(1).toString());
                        AsyncImageLoad
                                .getIntance()
                                .loadImage(
                                        "http://mobile.tourguide.example:88/"
                                                + jsonArray.get(1).toString(),
                                        FileConstants.PRODUCT_FILE_PATH + jsonArray.get(1).toString(),null,
                                        new ImageCallBack() {
                                            @Override
                                            public void callback(
                                                    Bitmap bitmap, String url) {
                                                // The bitmap is applied only when the callback's URL
                                                // still equals the view's tag. If the row was
                                                // rebound in the meantime, the tag differs and the
                                                // result is dropped.
                                                if (!TextUtils.isEmpty(url)
                                                        && url.equals(tmp_view
                                                                .getTag()
                                                                .toString()))
                                                    tmp_view.setImageBitmap(bitmap);
                                            }
                        });

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getResources().getString(R.string.shopping)
                .equalsIgnoreCase(searchObj.bigCategoryName)) {
            viewHolder.dataImage.setBackgroundResource(R.drawable.shopping_small_icon);
        } else if (getResources().getString(R.string.catering)
                .equalsIgnoreCase(searchObj.bigCategoryName)) {
            viewHolder.dataImage.setBackgroundResource(R.drawable.catering_small_icon);
        } else if (getResources().getString(R.string.hotal)
                .equalsIgnoreCase(searchObj.bigCategoryName)) {
            viewHolder.dataImage.setBackgroundResource(R.drawable.hotel_small_icon);
        } else if (getResources().getString(R.string.entertainment)
                .equalsIgnoreCase(searchObj.bigCategoryName)) {
            viewHolder.dataImage.setBackgroundResource(R.drawable.entertainment_small_icon);
        }
        
        // Null, empty and "0" all give a blank distance. Any other value must be an integer
        // string, or parseInt throws. For example, "1500" is passed to distanceForString as 1500.
        if(searchObj.distance != null && !"".equalsIgnoreCase(searchObj.distance) && !"0".equalsIgnoreCase(searchObj.distance)){
            int distance = Integer.parseInt(searchObj.distance);
            viewHolder.dataDistance.setText(CityStringTool.distanceForString(distance));
        } else {
            viewHolder.dataDistance.setText("");
        }
        
        viewHolder.dataName.setText(searchObj.name);
        viewHolder.rating.setRating(searchObj.star);
        viewHolder.cityName.setText(searchObj.cityName);
        viewHolder.categoryName.setText(searchObj.categoryName);
        viewHolder.dataType.setText(searchObj.bigCategoryName); 
        StringBuilder sb = new StringBuilder();
        // The grade is one 'A' per level, so level 4 gives "AAAA" and level 0 or below gives an
        // empty grade.
        for(int i=0;i<searchObj.level;i++){
            sb.append("A");
        }
        viewHolder.scenicGrade.setText(sb.toString());
        return convertView;
    }

    /**
     * Splits on '/' and '\' and reports whether any whole segment is "..". Null returns false, and
     * "x/..y" returns false because "..y" is not an exact match.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 存放行内View, 是一个优化Adapter的Views
     * 
     * @说明 viewHolder类可以存放控件,能适应根据position获得相应View的控件
     */
    private final class ViewHolder {
        public TextView dataName;
        public TextView cityName;
        public TextView dataType;
        public TextView categoryName;
        public ImageView dataImage;
        public TextView dataDistance;
        public RatingBar rating;
        public TextView scenicGrade;
    }

}
