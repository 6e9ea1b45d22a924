/*
 * Shows the paged comment list for one item named by the "id" and "type" extras, and opens
 * ComplaintRefuseActivity to post a new comment. When the "isLogin" preference is false, it sends
 * the user to LoginActivity first. Pull-to-refresh loads page 0 and addMore loads the next page,
 * both through doRequest; their shared listener replaces the adapter's items or appends to them.
 * After a post the list reloads, and the returned comment count is kept so onBackPressed can hand
 * it back to the caller.
 */
package com.obnolia.playmate.ui.itinerary;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Complaint;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.user.LoginActivity;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看某行程对应的评论页面
 */

public class ComplaintActivity extends BaseFragmentActivity implements android.view.View.OnClickListener, PushListView.OnRefreshListener{
	ComplaintAdapter mAdapter;
	PushListView mListView;
	private TextView noComplaint;
	String id;
	/**
	 * Defaults to 0 when the extra is absent, which valid rejects, so no list request goes out
	 * without both a positive type and a non-empty id.
	 */
	int type;
	
	// The count the last post's reply gave; -1 until a comment is posted here.
	private int count = -1;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.complaint_list_track);
		noComplaint = (TextView)findViewById(R.id.noComplaint);
		this.getTitleView().setText(getIntent().getStringExtra("title"));
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		this.findViewById(R.id.complaint_submit).setOnClickListener(this);
		mListView = (PushListView)findViewById(R.id.list);
		mAdapter = new ComplaintAdapter(this, new ArrayList<Complaint>(), type);
		mListView.setonRefreshListener(this);
		mListView.setAdapter(mAdapter);
		// Starts the list's refresh, which leads to onRefresh loading the first page.
		mListView.onFresh();
	}
	
	@Override
	public void onActivityResult(int r, int r2, Intent data) {
		super.onActivityResult(r, r2, data);
		// 101：登录成功
		if(r2 == 101) {
			// Once logged in, the post path runs again; onClick never reads its view, so null is
			// accepted.
			onClick(null);
		}else 
		if(r2 == ComplaintRefuseActivity.RESULT_OK) {
			mListView.onFresh();
			
			count = data.getExtras().getInt("complaint_count");
			Log.i("ComplaintActivity", "onActivityResult()---> count=" + count);
		}
	}
	
	@Override
	public void onClick(View v) {
		boolean isLogin = PreferenceManager.getDefaultSharedPreferences(
				Controller.getIntance()).getBoolean("isLogin",
				false);
		if(!isLogin) {
			UtilToast.show(R.string.un_login_tips);
			startActivityForResult(new Intent(this, LoginActivity.class), 0);
		}else {
			Intent intent = new Intent(this, ComplaintRefuseActivity.class);
			intent.putExtra("title", this.getTitleView().getText().toString());
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Last page index requested; addMore raises it, and the listener reads it to choose between
	 * replacing and appending.
	 */
	int page = 0;
	@Override
	public void onRefresh() {
		mListView.hideFoot();
		if(!valid()) {
			mListView.onRefreshComplete();
			mListView.onAddMoreComplete();
			return;
		}
		page = 0;
		doRequest(page);
	}
	
	@Override
	public void addMore() {
		if(!valid()) {
			mListView.onRefreshComplete();
			mListView.onAddMoreComplete();
			return;
		}
		// Pre-increment, so the listener sees the page just asked for; after page 0, addMore
		// requests page 1.
		doRequest(++page);
	}
	
	public void doRequest(int page) {
		showLoadingProgressBar();
		Request request = new Request();
		request.command = 8403;
		request.params = new HashMap<String, Object>();
		request.params.put("messageType", 16);
		request.params.put("commentType", type);
		request.params.put("pageId", page);
		// Must match the full-page check in onSuccess. A reply shorter than this hides the footer,
		// so no further page is offered.
		request.params.put("countPerPage", 10);
		request.params.put("id", id);
		Controller.getIntance().executeCommand(responseListener, request,
				4099);
	}
	
	IResponseListener responseListener = new IResponseListener() {
		
		@Override
		public void onSuccess(Response response) {
			closeLoadingProgressBar();
			@SuppressWarnings("unchecked")
			List<Complaint> arrayList = (List<Complaint>) ((HashMap<Object, Object>) response.result).get("values");
			// Page 0 means a refresh, so old items are cleared and the empty-list hint is set;
			// later pages only append.
			if(page == 0) {
				mAdapter.clear();
				if(arrayList != null && arrayList.size() > 0){
					noComplaint.setVisibility(View.GONE);
				} else {
					noComplaint.setVisibility(View.VISIBLE);
				}
			}
			mAdapter.addMore(arrayList);
			// onRefresh hid the footer: only a full page offers the next one.
			if(arrayList == null || arrayList.size() < 10) mListView.hideFoot(); else mListView.showFoot();
			mListView.onAddMoreComplete();
			mListView.onRefreshComplete();
		}
		
		@Override
		public void onError(Response response) {
			closeLoadingProgressBar();
			UtilToast.show(response.errorMsg);
			// Undoes the increment from addMore, so the same page is requested again next time.
			page = Math.max(0, page - 1);
			mListView.onAddMoreComplete();
			mListView.onRefreshComplete();
		}
	};
	
	/**
	 * 请求时的一些校验
	 */
	public boolean valid() {
		return type > 0 && !TextUtils.isEmpty(id);
	}
	
	@Override
	public void onBackPressed(){
		Intent mIntent = new Intent();
		Log.i("ComplaintActivity", "onBackPressed()_--> count=" + count);
		// Without a post no count goes back, and the detail keeps its own.
		if(count >= 0) mIntent.putExtra("complaint_count", count);
		// The result code is always RESULT_CANCELED, so the caller can learn a new count only from
		// the extra.
		this.setResult(RESULT_CANCELED, mIntent);
		super.onBackPressed();
	}
}
