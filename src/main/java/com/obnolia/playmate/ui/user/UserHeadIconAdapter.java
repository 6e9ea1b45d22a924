/*
 * Shows one avatar Drawable per grid cell, reusing the cells the grid passes back.
 */
package com.obnolia.playmate.ui.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.util.List;

/**
 * 头像选择表格的适配器，每格显示一个头像 Drawable，位置即头像序号
 */
public class UserHeadIconAdapter extends AbstractAdapter<Drawable> {

	public UserHeadIconAdapter(Context context, List<Drawable> icons) {
		super(icons, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_head_icon_item, null);
		}
		// Looked up on every call, recycled or not, since no holder is kept; the cell's position
		// equals the index into the icon list.
		ImageView icon = (ImageView) convertView.findViewById(R.id.head_icon_item);
		icon.setImageDrawable(getItem(position));
		return convertView;
	}
}
