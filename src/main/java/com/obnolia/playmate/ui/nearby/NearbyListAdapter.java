/*
 * Binds NearbyList rows to the nearby_item layout for the list in NearbyListFragment. Each row
 * shows the name, distance text, category, average price, a rating and an image. The image is
 * either the category icon from getDefaultImgId or a picture loaded asynchronously from
 * getSmallPicPath.
 */
package com.obnolia.playmate.ui.nearby;

import android.content.Context;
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
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.util.CityStringTool;
import com.obnolia.playmate.util.PriceUtils;

import java.util.List;

/**
 * 周边列表适配器
 */
public class NearbyListAdapter extends AbstractAdapter {

    public NearbyListAdapter(List<NearbyList> data, Context context) {
        super(data, context);
    }

    /**
     * 创建view
     */
    @Override
    public View createView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
        ViewHolder holder = null;
        // With no data, or with a null row below, no view is returned and a warning is logged
        // instead.
        if (data == null || data.size() < 1) {
            LogManager.logWarn("NearbyListAdapter", "周边列表适配器中传入的数据为空..........");
            return null;
        }
        // A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nearby_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_view);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance_view);
            holder.categoryText = (TextView) convertView.findViewById(R.id.category_view);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_view);
            holder.gradeBar = (RatingBar) convertView.findViewById(R.id.grade_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NearbyList nearbyBean = (NearbyList) data.get(position);
        if (nearbyBean == null) {
            LogManager.logWarn("NearbyListAdapter", "周边列表适配器中获取的" + position + "位置的数据为空.....");
            return null;
        }
        int defaultImg = nearbyBean.getDefaultImgId();
        initPicView(nearbyBean.getSmallPicPath(), holder.imageView, defaultImg);
        holder.nameText.setText(nearbyBean.name);
        holder.distanceText.setText(CityStringTool.distanceForString(nearbyBean.distance));
        // The score is halved for the rating bar, so a score of 9 shows as 4.5.
        holder.gradeBar.setRating(nearbyBean.score / 2);
        holder.categoryText.setText(nearbyBean.categoryName);
        String price = nearbyBean.avgPrice ;
        initPriceView(price, holder.priceText);
        return convertView;
    }


    /**
     * 初始化价格显示
     *
     * @param price
     * @param priceView
     */
    private void initPriceView(String price, TextView priceView) {
        // Formatting of the price, including a blank or missing value, is left to PriceUtils with
        // the avgprice string resource.
        PriceUtils.initPriceView(context, price, priceView, R.string.avgprice);
    }

    /**
     * 初始化图片显示
     *
     * @param picPath
     * @param dataImage
     * @param defaultImgId //默认图片id
     */
    private void initPicView(String picPath, ImageView dataImage, int defaultImgId) {
        if (TextUtils.isEmpty(picPath)) {
            // Without a picture path the category icon becomes the background; a -1 from
            // getDefaultImgId becomes 0, which clears the background.
            dataImage.setBackgroundResource(defaultImgId != -1 ? defaultImgId : 0);
        } else {
            // The picture path is appended both to the image host URL and to the local product
            // file directory, so the loader gets a download address and a file path for the same
            // image.
            String url = "http://images.example:88/" + picPath;
            String safFilePath = FileConstants.PRODUCT_FILE_PATH + picPath;
            AsyncImageLoad.getIntance().loadImage(url, safFilePath, dataImage, null);
        }
    }

    /**
     * Caches a row's child views; createView stores it in the row's tag.
     */
    private final class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView distanceText;
        public RatingBar gradeBar;
        public TextView categoryText;
        public TextView priceText;
    }
}
