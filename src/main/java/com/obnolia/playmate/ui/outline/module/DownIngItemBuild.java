/*
 * Applies a download task's status to a row that createView has just bound: the constructor reads
 * the item's status and picks a builder that sets the button text, background, click action,
 * progress bar and percentage. Statuses 1 and 2 give a pause action and 3 a continue action.
 * Statuses 4, 5 and 8, and unlisted values, give no action. Status 9 instead toasts and removes
 * the item from the adapter, notifying it so the rows are rebuilt.
 */
package com.obnolia.playmate.ui.outline.module;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.CityDown;

public class DownIngItemBuild {
	DownIngAdapter.Hold mhold;
	DownIngAdapter mAdapter;
	int position;
	public DownIngItemBuild(DownIngAdapter.Hold hold, DownIngAdapter adapter, int position) {
		mhold = hold;
		this.mAdapter = adapter;
		this.position = position;
		init();
	}
	
	private void init() {
		int status = mAdapter.getItem(position).getStatus();
		// Unlisted statuses leave the defaults createView just set.
		switch(status) {
		case 1:
			buildWaite();
			break;
		case 2:
			buildDowing();
			break;
		case 3:
			buildPause();
			break;
		case 4:
			buildDownFinish();
			break;
		case 5:
			buildvalidate();
			break;
		case 8:
			buildUnZip();
			break;
		case 9:
			buildFinish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Waiting leaves the bar at the 0 that createView set, while the label shows the stored
	 * progress.
	 */
	private void buildWaite() {
		mhold.btn.setText(R.string.download_wait);
		mhold.btn.setBackgroundResource(R.drawable.down_finish);
		mhold.btn.setOnClickListener(new DownIngAdapter.PauseOnClick(mAdapter.getItem(position)));
		mhold.tv4.setText(mAdapter.getItem(position).getProgress()+"%");
	}
	
	private void buildDowing() {
		mhold.btn.setBackgroundResource(R.drawable.down_btn);
		mhold.btn.setText(R.string.download_pause);
		mhold.btn.setOnClickListener(new DownIngAdapter.PauseOnClick(mAdapter.getItem(position)));
		mhold.bar.setProgress(mAdapter.getItem(position).getProgress());
		mhold.tv4.setText(mAdapter.getItem(position).getProgress()+"%");
	}

	
	private void buildPause() {
		mhold.btn.setBackgroundResource(R.drawable.down_btn);
		mhold.btn.setText(R.string.download_continue);
		mhold.btn.setOnClickListener(new DownIngAdapter.ContinueOnClick(mAdapter.getItem(position)));
		mhold.bar.setProgress(mAdapter.getItem(position).getProgress());
		mhold.tv4.setText(mAdapter.getItem(position).getProgress()+"%");
	}
	
	private void buildDownFinish() {
		mhold.btn.setText(R.string.download);
		mhold.btn.setBackgroundResource(R.drawable.down_finish);
		mhold.btn.setOnClickListener(null);
		mhold.bar.setProgress(100);
		mhold.tv4.setText("100%");
	}
	
	
	
	private void buildvalidate() {
		mhold.btn.setText(R.string.download_valid);
		mhold.btn.setBackgroundResource(R.drawable.down_finish);
		mhold.btn.setOnClickListener(null);
		mhold.bar.setProgress(0);
		mhold.tv4.setText("0%");
	}
	
	private void buildUnZip() {
		mhold.btn.setText(R.string.download_unzip);
		mhold.btn.setOnClickListener(null);
		mhold.btn.setBackgroundResource(R.drawable.down_finish);
		mhold.bar.setProgress(mAdapter.getItem(position).getProgress());
		mhold.tv4.setText(mAdapter.getItem(position).getProgress()+"%");
	}
	
	
	
	/**
	 * notifyDataSetChanged runs while this row is still being bound, so the current binding pass
	 * then sees a shorter list.
	 */
	private void buildFinish() {
		UtilToast.show(mAdapter.getItem(position).dataName + "解压完成");
		mAdapter.remove(mAdapter.getItem(position));
		mAdapter.notifyDataSetChanged();
	}
}
