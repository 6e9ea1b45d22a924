/*
 * Shows in-progress downloads as rows added directly to a LinearLayout inside a ScrollView, rather
 * than a ListView, so every task has a live view. show() appends the tasks from the download
 * database that the adapter does not yet hold. A DataSetObserver on the adapter rebuilds, reuses
 * or trims the child rows after each change and hides the scroll area when the list is empty.
 * While attached, a receiver applies status broadcasts from the download service, and a long press
 * on a row asks for confirmation before deleting that task.
 */
package com.obnolia.playmate.ui.outline.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.outline.downloadservice.DownInfo;

import java.util.ArrayList;
import java.util.List;

public class DownIngView extends LinearLayout implements IDownModule, AdapterView.OnItemLongClickListener {

	DownIngAdapter mAdapter;
	LinearLayout mHeadView;
	ScrollView scrollView;
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An empty adapter is reloaded from the database before the update is applied.
			if(getAdapter().getCount() < 1) {
				show();
			}
			if(intent.getAction().equals("com.obnolia.playmate.outline.downloadservice.status")) {
				DownInfo info = (DownInfo)intent.getSerializableExtra("downinfo");
				CityDown city = (CityDown)info.mode;
				// A negative status carries an error: its message is toasted and the task is shown
				// as paused with status 3, which gives the user a continue button.
				if(info.mode.getStatus() < 0) {
					UtilToast.show(info.errorMsg);
					info.mode.setStatus(3);
				}
				mAdapter.changeStatus(city);
				mAdapter.notifyDataSetChanged();
			}
			
		}
	};
	
	public DownIngView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// inflate with a root attaches the layout to this view and returns this view, so the
		// scroll view and the inner root layout are looked up from here; mHeadView ends up as the
		// row container.
		mHeadView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.no_download_data, this);
		scrollView = (ScrollView)mHeadView.findViewById(R.id.scrollView);
		mHeadView = (LinearLayout)mHeadView.findViewById(R.id.root);
		mAdapter = new DownIngAdapter(new ArrayList<CityDown>(), context);
		setAdapter(mAdapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter("com.obnolia.playmate.outline.downloadservice.status");
		Controller.getIntance().registerReceiver(receiver, filter);
	}

	@Override
	protected void onDetachedFromWindow() {
		Controller.getIntance().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}

	@Override
	public void show() {
		int height = getHeight();
		mHeadView.getLayoutParams().height = height;
		List<CityDown> data = new ArrayList<CityDown>();
		List<CityDown> dbData = DBFactory.getIDownLoadDB().getDowningList();
		// The hasContent filter stops repeated show() calls from duplicating tasks the adapter
		// already holds.
		for(CityDown down : dbData) {
			if(!mAdapter.hasContent(down)) {
				data.add(down);
			}
		}
		mAdapter.addMore(data);
		mAdapter.notifyDataSetChanged();
	}

	public void setAdapter(DownIngAdapter adapter) {
		// Each call registers another observer; the constructor calls it once.
		if(adapter != null) {
			this.mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DownDataSetObserver());
		}
	}
	
	public DownIngAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final CityDown down = (CityDown)mAdapter.getItem(position);
		// The pressed row's hash is kept so the confirm handler can check that the same row view
		// is still at that position. If the rows changed while the dialog was open, deletion is
		// refused with a failure toast.
		final int hashCode = view.hashCode();
		
		 DialogUtils.showDialog("删除", "删除以后进入该城市为在线导游，可能会耗费您较多的流量", true, "删除", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 if (position < mAdapter.getCount() && mHeadView.getChildCount() > position && mHeadView.getChildAt(position).hashCode() == hashCode) {
					 DBFactory.getIDownLoadDB().deleteDowningTask(down.getId());
					 Intent intent = new Intent("com.obnolia.playmate.outline.downloadservice.delete");
					 intent.putExtra("downinfo", down);
					 Controller.getIntance().sendBroadcast(intent);
					 mAdapter.remove(down);
					 // The child is removed by hand before notifying, so the observer rebinds the
					 // remaining rows to their new indices and has nothing to trim.
					 mHeadView.removeViewAt(position);
					 mAdapter.notifyDataSetChanged();
					 if(mAdapter.getCount() < 1) {
						 show();
					 }
				 }
				 else {
					 UtilToast.show("删除失败");
				 }
			 }
		 },getContext());
	    
		return false;
	}
	
	private class DownDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			if(mAdapter != null && mAdapter.getCount() > 0) {
				scrollView.setVisibility(VISIBLE);
				// The count is read afresh: binding a finished task removes it and rebuilds the rows.
				for(int i=0; i<mAdapter.getCount() ; i++) {
					// Existing children are rebound in place as the convertView; new rows are
					// created only past the current child count, and leftover children are trimmed
					// after the loop.
					if(i < mHeadView.getChildCount()) {
						View v = mAdapter.getView(i, mHeadView.getChildAt(i), mHeadView);
						v.setOnLongClickListener(new onItemClick(i));
					}
					else {
						View _view = mAdapter.getView(i, null, mHeadView);
						_view.setOnLongClickListener(new onItemClick(i));
						mHeadView.addView(_view);
					}
				}
				while (mAdapter.getCount() < mHeadView.getChildCount()) {
					mHeadView.removeViewAt(mAdapter.getCount());
				}
			}
			else {
				onInvalidated();
			}
		}
		
		@Override
		public void onInvalidated() {
			super.onInvalidated();
			scrollView.setVisibility(GONE);
			mHeadView.removeAllViews();
		}
	}
	
	private class onItemClick implements OnLongClickListener {
		int index;
		public onItemClick(int index) {
			this.index = index;
		}
		@Override
		public boolean onLongClick(View v) {
			// Rows are not in an AdapterView, so a null parent is passed and the index doubles as
			// the id.
			DownIngView.this.onItemLongClick(null, v, index, index);
			return true;
		}
		
	}
}
