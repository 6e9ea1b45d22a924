/*
 * Binds in-progress download tasks to row views and keeps the list sorted whenever data is
 * replaced or added. createView fills the name, subject, icon and size, resets the button and
 * progress to a waiting look, then hands the row to DownIngItemBuild, which overwrites them by
 * status. The button listeners switch a task between paused and running by setting its status,
 * saving it and broadcasting an action to the download service. changeStatus merges status and
 * progress updates from that service into the held item.
 */
package com.obnolia.playmate.ui.outline.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownIngAdapter extends AbstractAdapter<CityDown> {

	HashMap<String, View> map = new HashMap<String, View>();
	
	/**
	 * Cached child views of one row, stored as the row's tag; position records the item the row
	 * last showed.
	 */
	class Hold {
		public int position = -1;
		public TextView tv;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public Button btn;
		public ImageView icon;
		public ProgressBar bar;
	}
	
	public DownIngAdapter(List<CityDown> data, Context context) {
		super(data, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
		Hold hold = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.down_ing_list_item, null);
			hold = new Hold();
			hold.tv = (TextView)convertView.findViewById(R.id.textView2);
			hold.tv2 = (TextView)convertView.findViewById(R.id.textView3);
			hold.tv3 = (TextView)convertView.findViewById(R.id.textView4);
			hold.tv4 = (TextView)convertView.findViewById(R.id.textView5);
			hold.btn = (Button)convertView.findViewById(R.id.button1);
			hold.icon = (ImageView)convertView.findViewById(R.id.imageView1);
			hold.bar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			convertView.setTag(hold);
		}
		else {
			hold = (Hold)convertView.getTag();
		}
		// An out-of-range position returns the row without binding it.
		if(position < 0 || getCount() <= position || getCount() == 0) {
			return convertView;
		}
		
		hold.tv.setText(getItem(position).dataName);
		hold.tv2.setText(!TextUtils.isEmpty(getItem(position).subject) ? getItem(position).subject : "");
		//获取图片
		if(!TextUtils.isEmpty(getItem(position).picSrc)){
			String iconUrl = "http://mobile.playmate.example:88/" +getItem(position).picSrc;
			// The URL is kept as the icon's tag so rebinding a row to the same picture neither
			// restarts the load nor flashes the default image. A new URL shows the default until
			// the loader fills it from the server or from the local copy under PRODUCT_FILE_PATH.
			if(hold.icon.getTag() == null || TextUtils.isEmpty(hold.icon.getTag().toString()) || !iconUrl.equals(hold.icon.getTag().toString())) {
				hold.icon.setImageResource(R.drawable.scenic_small_default);
				hold.icon.setTag(iconUrl);
				AsyncImageLoad.getIntance().loadImage(iconUrl,
						FileConstants.PRODUCT_FILE_PATH + getItem(position).picSrc
						, hold.icon, null);
			}
		} else {
			hold.icon.setImageResource(R.drawable.scenic_small_default);
		}
		hold.position = position;
		// originalSize is in bytes and is shown in megabytes with two decimals, so 5242880 gives
		// "5.00".
		String mSize = new DecimalFormat("#0.00").format(getItem(position).originalSize/1024.00/1024.00)+"";
		hold.tv3.setText(getResources().getString(R.string.download_size, mSize));
		// Rows are reused, so every field is reset here; a status with no case in DownIngItemBuild
		// keeps this waiting look and has no click action.
		hold.tv4.setText("0%");
		hold.bar.setProgress(0);
		hold.btn.setBackgroundResource(R.drawable.down_finish);
		hold.btn.setText(R.string.download_wait);
		hold.btn.setOnClickListener(null);
		new DownIngItemBuild(hold, this, position);
		return convertView;
	}

	public int changeStatus(CityDown city) {
		int index= -1;
		if(city == null)
			return index;
		// The lookup relies on CityDown's equals; an unknown or null task returns -1 and changes
		// nothing.
		if(data.contains(city)) {
			index = data.indexOf(city);
			CityDown down = data.get(index);
			// a paused task keeps its status
			if(down.getStatus() != 3) {
				down.setStatus(city.getStatus());
			}
			down.setProgress(city.getProgress());
		}
		return index;
	}
	
	public int getDataIndex(CityDown cityDown) {
		int index=-1;
		index = data.indexOf(cityDown);
		return index;
	}
	
	protected static class PauseOnClick implements View.OnClickListener {
		Button btn;
		CityDown down;
		public PauseOnClick(CityDown down) {
			this.down = down;
		}
		@Override
		public void onClick(View v) {
			// Turns the same button into a continue action in place, marks the task paused with
			// status 3, which changeStatus then preserves, and broadcasts the pause action with
			// the task attached.
			btn = (Button) v;
			btn.setBackgroundResource(R.drawable.down_btn);
			btn.setText(R.string.download_continue);
			btn.setOnClickListener(new ContinueOnClick(down));
			down.setStatus(3);
			Intent intent = new Intent("com.obnolia.playmate.outline.downloadservice.pause");
			intent.putExtra("downinfo", down);
			Controller.getIntance().sendBroadcast(intent);
		}
		
	}

	protected static class ContinueOnClick implements View.OnClickListener {
		Button btn;
		CityDown down;
		public ContinueOnClick(CityDown down) {
			this.down = down;
		}
		@Override
		public void onClick(View v) {
			btn = (Button)v;
			// Sets status 1, the one DownIngItemBuild shows as waiting, and stores the task before
			// broadcasting the start action.
			down.setStatus(1);
			btn.setBackgroundResource(R.drawable.down_finish);
			btn.setOnClickListener(new PauseOnClick(down));
			btn.setText(R.string.download_wait);
			Intent intent = new Intent("com.obnolia.playmate.outline.downloadservice.start");
			intent.putExtra("downinfo", down);
			DBFactory.getIDownLoadDB().insertOrUpdateDownTask(down);
			Controller.getIntance().sendBroadcast(intent);
		}
	}
	
	class UnZipOnClick implements View.OnClickListener {
		CityDown down;
		Button btn;
		public UnZipOnClick(CityDown down) {
			this.down = down;
		}
		@Override
		public void onClick(View v) {
			btn = (Button)v;
			// Works like continuing but broadcasts the unzip action, and the button gets no new
			// listener here.
			down.setStatus(1);
			btn.setBackgroundResource(R.drawable.down_finish);
			btn.setText(R.string.download_wait);
			//解压按钮
			Intent intent = new Intent("com.obnolia.playmate.outline.downloadservice.unzip");
			intent.putExtra("downinfo", down);
			DBFactory.getIDownLoadDB().insertOrUpdateDownTask(down);
			Controller.getIntance().sendBroadcast(intent);
		}
	}

	@Override
	public void addMore(List<CityDown> data) {
		// The held list is sorted first, and only then does the superclass append the new items.
		Collections.sort(this.data);
		super.addMore(data);
	}

	@Override
	public void changeData(List<CityDown> data) {
		// Here sorting follows the replacement, so the new list itself ends up ordered.
		super.changeData(data);
		Collections.sort(this.data);
	}
	
}
