/*
 * Fills complaint__item_track rows from Complaint items, reusing each row's views through a
 * ViewHolder stored as the view tag; the adapter's type decides once for all rows whether the
 * rating bar is shown.
 */
package com.obnolia.playmate.ui.itinerary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.model.Complaint;
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.util.List;

/**
 * 评论列表的适配器：头像、用户名、评分、内容、时间
 */
public class ComplaintAdapter extends AbstractAdapter<Complaint> {

	/** 评论类型，类型1（行程）的评论没有星级评分 */
	private int type;

	public ComplaintAdapter(Context context, List<Complaint> data, int type) {
		super(data, context);
		this.type = type;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		ViewHolder holder;
		// Only a newly inflated row looks up its views; a recycled row reads them back from its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.complaint__item_track, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.score = (RatingBar) convertView.findViewById(R.id.score_ratingbar);
			holder.content = (TextView) convertView.findViewById(R.id.textView1);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Complaint complaint = getItem(position);
		// 头像资源按序号连续排列，0 为默认头像
		holder.head.setImageResource(R.drawable.head_icon_00 + complaint.headIndex);
		holder.name.setText(complaint.userName);
		// 提交的分值为星级评分乘以2
		holder.score.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		// The rating is set whether or not the bar is shown; e.g. a stored score of 8 shows 4
		// stars.
		holder.score.setRating(complaint.score / 2);
		holder.content.setText(complaint.content);
		holder.date.setText(complaint.commentDate);
		return convertView;
	}

	/**
	 * Holds the row's five views so getView skips findViewById on reuse.
	 */
	private final class ViewHolder {
		ImageView head;
		TextView name;
		RatingBar score;
		TextView content;
		TextView date;
	}
}
