/*
 * Builds rows for city-guide lists from the shared scenic_list_item layout and leaves the filling
 * of each row to subclasses through iniCellView. createView inflates a row only when no recycled
 * view is supplied. It caches the row's child views in a Holder stored as the view's tag, then
 * hands the item, holder and position to the subclass on every call. Two image helpers show a
 * default resource at once and then start an asynchronous download, and loadImageJSONArray picks
 * one entry from a JSON array and passes it on to loadImageURL.
 */
package com.obnolia.playmate.ui.cityguide.cells;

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
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 城市导览的基础适配器
 */
public abstract class BaseCityGuideAdapter<T> extends AbstractAdapter<T>
{
    
    public BaseCityGuideAdapter(List<T> data, Context context)
    {
        super(data, context);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obnolia.playmate.ui.base.AbstractAdapter#createView(int,
     * android.view.View, android.view.ViewGroup, android.view.LayoutInflater)
     */
    @Override
    public View createView(int pos, View convertView, ViewGroup parent,
            LayoutInflater inflater)
    {
        // A non-null convertView is a recycled row that already carries its Holder tag, so
        // inflation and view lookups happen once per row view rather than once per item.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.scenic_list_item, null);
            
            // The tag must be set here because the cast below assumes every row view carries a
            // Holder.
            convertView.setTag(initHolder(convertView));
        }
        
        Holder holder = (Holder) convertView.getTag();
        T t = getItem(pos);
        iniCellView(t, holder, pos);
        return convertView;
    }
    
    /**
     * Protected so a subclass can bind extra views; each id must exist in scenic_list_item, or the
     * matching field stays null.
     */
    protected Holder initHolder(View convertView)
    {
        Holder holder = new Holder();
        holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
        holder.scenicName = (TextView) convertView.findViewById(R.id.textView1);
        holder.distance = (TextView) convertView.findViewById(R.id.textView2);
        holder.score = (RatingBar) convertView.findViewById(R.id.ratingBar1);
        holder.level = (TextView) convertView.findViewById(R.id.textView3);
        holder.price = (TextView) convertView.findViewById(R.id.textView4);
        holder.mapIcon = convertView.findViewById(R.id.imageView2);
        holder.scenicIcon = convertView.findViewById(R.id.imageView3);
        holder.line4 = convertView.findViewById(R.id.lin4);
        return holder;
    }
    
    /**
     * 先显示默认图片，再异步加载网络图片
     * 
     * @param view
     * @param path
     * @param default_resId
     */
    public void loadImageURL(ImageView view, String path, int default_resId)
    {
        if (view == null)
            return;
        
        // Showing the default first keeps a recycled row from displaying the previous item's
        // picture while the download is pending, and it is all the user sees when path is empty.
        view.setImageResource(default_resId);
        if (!TextUtils.isEmpty(path))
        {
            ImageView mImageView = view;
            // path is relative and is appended to a fixed server prefix; the same path is also
            // appended to FileConstants.PRODUCT_FILE_PATH for the loader's second argument.
            String url = "http://mobile.example:88/" + path;
            mImageView.setTag("");
            AsyncImageLoad.getIntance().loadImage(url,
                    FileConstants.PRODUCT_FILE_PATH + path, mImageView,
                    new ImageCallBack()
                    {
                        
                        @Override
                        public void callback(Bitmap bitmap, String url)
                        {
                            if (TextUtils.isEmpty(url))
                            {
                                return;
                            }
                            // The bitmap is applied only when the url handed back by the loader
                            // equals the view's current tag as a string; results with an empty url
                            // are dropped before this check.
                            if (url.equals(mImageView.getTag().toString()))
                            {
                                mImageView.setImageBitmap(bitmap);
                            }
                        }
                        
                    });
        }
        
    }
    
    /**
     * 加载jsonarray数组类型的截图。取第二张为封面。
     * 
     * @param view
     * @param pageSrc
     * @param default_resId
     */
    public void loadImageJSONArray(ImageView view, String pageSrc,
            int default_resId)
    {
        if (view == null)
        {
            return;
        }
        view.setImageResource(default_resId);
        String picSrc;
        if (!TextUtils.isEmpty(pageSrc))
        {
            try
            {
                // Only the second element is used: ["a.jpg","b.jpg"] loads "b.jpg", while an array
                // with zero or one entries leaves the default image. Malformed JSON is caught
                // below and also leaves the default.
                JSONArray jsonArray = new JSONArray(pageSrc);
                if (jsonArray.length() > 1)
                {
                    picSrc = jsonArray.getString(1);
                    loadImageURL(view, picSrc, default_resId);
                }
                
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * 子类继承
     * @param t
     * @param holder
     * @param pos
     */
    public abstract void iniCellView(T t, Holder holder, int pos);
    
    /**
     * The fields are package-private, so subclasses that fill them must sit in this package.
     */
    public static class Holder
    {
        ImageView icon;
        TextView scenicName;
        TextView distance;
        RatingBar score;
        TextView level;
        TextView price;
        View mapIcon;
        View scenicIcon;
        View line4;
    }
    
}
