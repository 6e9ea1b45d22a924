/*
 * Lists the offline city packages whose download has finished, reading them from the download
 * database each time show() runs and sorting them before they reach a DownCenterAdapter. An
 * inflated empty-state header fills the list when there are no rows and is taken off once there
 * are. A tap opens the city through PrincipalActivity. A long press asks for confirmation, then
 * removes the task record, sends a command for the city's folder and reloads the list.
 */
package com.obnolia.playmate.ui.outline.module;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.PrincipalActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownFinishView extends ListView implements IDownModule {
	View mHeadView;
	DownCenterAdapter mAdapter;

	public DownFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = LayoutInflater.from(context).inflate(R.layout.no_download_data, null);
		// The header goes in before setAdapter, since older ListView versions reject addHeaderView
		// once an adapter is set; the false argument makes it unselectable.
		addHeaderView(mHeadView, null, false);
		((TextView)(mHeadView.findViewById(R.id.textView1))).setText(R.string.no_download_finish);
		mAdapter = new DownCenterAdapter(new ArrayList<CityDown>(), getContext());
		setAdapter(mAdapter);
	}

	@Override
	public void show() {
		// The header takes the list's current height so the empty-state message fills the whole
		// view; before the first layout this height is 0.
		int height = getHeight();
		if(mHeadView.getLayoutParams() == null) {
			mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		mHeadView.getLayoutParams().height = height;
		mAdapter.setVisiableBtn(false);
		List<CityDown> downs = DBFactory.getIDownLoadDB().getDownFinishList();
		Collections.sort(downs);
		mAdapter.changeData(downs);
		setOnItemClickListener(onItemClickListener);
		setOnItemLongClickListener(onItemLongClickListener);
		// Re-adding the header needs the adapter detached first, for the same ordering rule as in
		// the constructor.
		if(mAdapter.getCount() < 1 && getHeaderViewsCount() < 1) {
			setAdapter(null);
			addHeaderView(mHeadView, null, false);
			setAdapter(mAdapter);
		}
		else if(mAdapter.getCount() > 0 && getHeaderViewsCount() > 0) {
			removeHeaderView(mHeadView);
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CityDown down = mAdapter.getItem(position);
			// Only a PrincipalActivity host can open the city; under any other context the tap
			// does nothing. A City carrying just the name and id is passed under the "city" key.
			if(getContext() instanceof PrincipalActivity) {
				PrincipalActivity activity = (PrincipalActivity)getContext();
				Bundle bundle = new Bundle();
				City city = new City();
				city.area_name = down.dataName;
				city.area_id = down.dataId;
				bundle.putSerializable("city", city);
				activity.showMenuItem(2, bundle);
			}
		}
	};
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			final CityDown down = mAdapter.getItem(position);
			DialogUtils.showDialog("删除", "删除以后进入该城市为在线导游，可能会耗费您较多的流量", true, "删除",new deleteOutLine(down), getContext());
			return true;
		}
	};
	
	class deleteOutLine implements DialogInterface.OnClickListener {
		CityDown cityDown;
		public deleteOutLine(CityDown cityDown) {
			this.cityDown = cityDown;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			DBFactory.getIDownLoadDB().deleteDowningTask(cityDown.id+"");
			//删除数据
			Request request = new Request();
			// The folder path is cut from dataId in chunks of 4, 2 and 2 characters, so "11010203"
			// gives "/1101/02/03". Ids shorter than 4 characters skip the command, the toast and
			// the reload, although the task row is already deleted.
			if(!TextUtils.isEmpty(cityDown.dataId) && cityDown.dataId.length() >= 4) {
				String city_path = File.separator + cityDown.dataId.substring(0, 4);
				if(cityDown.dataId.length() > 4) {
					city_path += File.separator + cityDown.dataId.substring(4, 6);
				}
				if(cityDown.dataId.length() > 6) {
					city_path += File.separator + cityDown.dataId.substring(6, 8);
				}
				request.tag = FileConstants.PRODUCT_FILE_PATH + city_path;
				Controller.getIntance().executeCommand(4109, request);
				UtilToast.show("删除成功");
				show();
			}
		}
	}

}
