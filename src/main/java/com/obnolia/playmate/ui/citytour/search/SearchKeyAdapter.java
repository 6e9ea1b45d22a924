/*
 * Renders each keyword-suggestion row with its name parsed as HTML and its city name, and reuses
 * row views through a holder kept in the view's tag.
 */
package com.obnolia.playmate.ui.citytour.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.model.Search;
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.util.List;

public class SearchKeyAdapter extends AbstractAdapter<Search> {


    public SearchKeyAdapter(Context context,List<Search> data) {
        super(data, context);
    }
    
   @Override    
  public View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        ViewHolder viewHolder;
        // 先判断view是否为空,如果为空就创建view 
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, so the item layout's own root layout
            // parameters are not applied against the list.
            convertView = inflater.inflate(R.layout.search_key_list_item, null);
            viewHolder.dataName = (TextView) convertView.findViewById(R.id.data_name);
            viewHolder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            // 否则只填充没一个item的内容 
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Search searchObj = getItem(position);
        
        // A null item skips binding, so a recycled row keeps the previous row's texts.
        if(searchObj != null){ 
           // The name is parsed as HTML, so markup in it shows as styling. A null or empty name
           // becomes "" before parsing.
           viewHolder.dataName.setText(Html.fromHtml(TextUtils.isEmpty(searchObj.name)?"":searchObj.name));
           viewHolder.cityName.setText(searchObj.cityName);
        }
        return convertView;
    }
    
    /**
     * 存放行内View, 是一个优化Adapter的Views
     * 
     * @说明 viewHolder类可以存放控件,能适应根据position获得相应View的控件
     */
    private final class ViewHolder {
        public TextView dataName;
        public TextView cityName;
    }

}
