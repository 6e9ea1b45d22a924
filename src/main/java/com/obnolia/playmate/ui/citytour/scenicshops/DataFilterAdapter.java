/*
 * Shows an array of filter labels as single-text rows, reusing row views through a ViewHolder kept
 * in each view's tag. A label that matches, ignoring case, the catering, shopping, entertainment,
 * hotel or scenic string gets the matching icon on its left. The "all" label gets its own icon
 * only when the parent list's tag equals the left-list tag string.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnolia.playmate.R;

/**
 * 筛选列表适配器
 */
    public class DataFilterAdapter extends BaseAdapter {
        private Context context;
        /**
         * Kept by reference. Its length is the row count, and each position serves as its own item
         * id.
         */
        String[] data;

        public DataFilterAdapter(Context context, String[] data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public String getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its text view cached only when no recycled view is offered.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.scenictype, null);
                holder.scenicTypeOrOrderName = (TextView) convertView.findViewById(R.id.scenictype_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.scenicTypeOrOrderName.setText(getItem(position));
            // Labels are compared with resource strings, so the icons follow the current locale's
            // text.
            if (context.getResources().getString(R.string.catering).equalsIgnoreCase(getItem(position))) {
                // setCompoundDrawablesWithIntrinsicBounds puts the icon on the left at its natural
                // size; the later branches do the same with other icons.
                holder.scenicTypeOrOrderName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.nearby_icon1), null, null, null);
            }else if(context.getResources().getString(R.string.shopping).equalsIgnoreCase(getItem(position))){
                holder.scenicTypeOrOrderName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.nearby_icon2), null, null, null);
            }else if(context.getResources().getString(R.string.entertainment).equalsIgnoreCase(getItem(position))){
                holder.scenicTypeOrOrderName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.nearby_icon3), null, null, null);
            }else if(context.getResources().getString(R.string.hotal).equalsIgnoreCase(getItem(position))){
                holder.scenicTypeOrOrderName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.nearby_icon4), null, null, null);
            }else if(context.getResources().getString(R.string.scenic).equalsIgnoreCase(getItem(position))){
                holder.scenicTypeOrOrderName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.nearby_icon5), null, null, null);
            }else if (context.getResources().getString(R.string.data_type_left_list_tag).equalsIgnoreCase(parent.getTag().toString()) && context.getResources().getString(R.string.all).equalsIgnoreCase(getItem(position))){
                //为全部图标
                holder.scenicTypeOrOrderName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.nearby_icon0), null, null, null);
            }
            return convertView;
        }

        private final class ViewHolder {
            public TextView scenicTypeOrOrderName;
        }

}
