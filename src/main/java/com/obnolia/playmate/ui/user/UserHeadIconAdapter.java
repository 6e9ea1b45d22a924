package com.obnolia.playmate.ui.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnolia.playmate.R;

import java.util.List;

/**
 * 头像选择表格的适配器，每格显示一个头像 Drawable，位置即头像序号
 */
public class UserHeadIconAdapter extends BaseAdapter {

	private Context context;
	private List icons;

	public UserHeadIconAdapter(Context context, List icons) {
		this.context = context;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_head_icon_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.head_icon_item);
		icon.setImageDrawable((Drawable) icons.get(position));
		return convertView;
	}
}
