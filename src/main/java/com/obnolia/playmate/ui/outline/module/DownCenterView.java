/*
 * Displays a paged, searchable list of downloadable items, with an empty-state view shown when the
 * first page comes back empty. onRefresh clears the adapter and requests page 1, addMore requests
 * the next page, and both build the request in generateCommand from location, search text and a
 * page size of 20. The response listener appends each page and hides the list footer once a page
 * is short. A receiver registered while the view is attached rebinds the rows when any task
 * reports status 9, which makes the adapter reread statuses from the database.
 */
package com.obnolia.playmate.ui.outline.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.outline.downloadservice.DownInfo;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownCenterView extends LinearLayout implements IDownModule, PushListView.OnRefreshListener{

    private PushListView pushListView;
    private EditText searchEditText;
    private DownCenterAdapter mAdapter;
    View noDownload;
    /**
     * Page number of the most recent request. onError steps it back after a failure, but never
     * below 1.
     */
    private int page;
    public DownCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.down_center_view, this, true);
        noDownload = findViewById(R.id.no_download);
        noDownload.setVisibility(View.GONE);
        pushListView = (PushListView) findViewById(R.id.pushListView1);
        mAdapter = new DownCenterAdapter(new ArrayList<CityDown>(), context);
        pushListView.setonRefreshListener(this);
        pushListView.setAdapter(mAdapter);
        
        searchEditText = (EditText) findViewById(R.id.search);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search key comes with no KeyEvent, a hardware Enter with one.
                if(v!=null){
                // Accepts the IME search action, or a key-down event carrying the search action or
                // Enter. Returning false leaves default editor handling in place.
                if (event == null ? actionId == EditorInfo.IME_ACTION_SEARCH
                        : (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Pending load indicators are finished before the list is asked to refresh.
                    // The new request reads the search text in generateCommand.
                    pushListView.onAddMoreComplete();
                    pushListView.onRefreshComplete();
                    pushListView.onFresh();
                } 
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach, so the receiver lives
        // only while the view is on screen.
        Controller.getIntance().registerReceiver(receiver, new IntentFilter("com.obnolia.playmate.outline.downloadservice.status"));
    }

    @Override
    protected void onDetachedFromWindow() {
        Controller.getIntance().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        mAdapter.setVisiableBtn(true);
        pushListView.setonRefreshListener(this);
        // An empty adapter triggers a fresh load. Otherwise rows are only rebound so their
        // statuses are reread.
        if(mAdapter.getCount() < 1){
            pushListView.onAddMoreComplete();
            pushListView.onRefreshComplete();
            pushListView.onFresh();
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pushListView.hideFoot();
        // Data is cleared here because onSuccess appends whenever page is 1 or more, which is
        // always the case once a request has been sent.
        page = 1;
        mAdapter.changeData(new ArrayList<CityDown>());
        generateCommand(page);
    }

    @Override
    public void addMore() {
        page++;
        generateCommand(page);
    }

    IResponseListener listener = new IResponseListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Response response) {
            
            List<CityDown> list = (List<CityDown>) ((HashMap<String, Object>) response.result)
                    .get("data");

            if (page < 1) {
                mAdapter.changeData(list);
            } else {
                mAdapter.addMore(list);
            }
            // 20 matches countPerPage, so a shorter page means there is nothing more to load.
            if ((list.size()) < 20) {
                pushListView.hideFoot();
            }
            // The empty-state view appears only when page 1 returns no items, not when a later
            // page is empty.
            if (list.size() < 1 && page < 2) {
                pushListView.setVisibility(View.GONE);
                noDownload.setVisibility(View.VISIBLE);
                UtilToast.show(R.string.no_download);
            }
            pushListView.onAddMoreComplete();
            pushListView.onRefreshComplete();
        }

        @Override
        public void onError(Response response) {
            UtilToast.show(response.errorMsg);
            // A failed page is rolled back so the next addMore retries it. For example, page 3
            // becomes 2, and page 1 stays 1.
            page = Math.max(1, page - 1);
            pushListView.onAddMoreComplete();
            pushListView.onRefreshComplete();
        }
    };

    private void generateCommand(int page) {
        pushListView.setVisibility(View.VISIBLE);
        noDownload.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageId", page);
        BDLocation location = Controller.getIntance().location;
        if (location != null) {
            // Coordinates are sent as "lat,lng" only when a location is known.
            params.put("latlng", location.getLatitude() + "," + location.getLongitude());
        }
        // The city and province keys are present but carry null values.
        params.put("cityIds", null);
        params.put("provinceId", null);
        params.put("searchKey", searchEditText.getText().toString());
        params.put("countPerPage", 20);

        Request request = new Request();
        request.command = 8414;
        request.params = params;
        Controller.getIntance().executeCommand(listener, request, 4099);

    }
    
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.obnolia.playmate.outline.downloadservice.status")){
                DownInfo info = (DownInfo) intent.getSerializableExtra("downinfo");
                // Only completion rebinds the list. Other statuses such as progress updates do not
                // redraw the rows.
                if(info.mode.getStatus() == 9){
                    mAdapter.notifyDataSetChanged();
                }
            }
            
        }
    };

}
