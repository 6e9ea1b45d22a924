/*
 * Offers keyword suggestions as the user types. Each text change, pull-to-refresh or load-more
 * sends a paged search request for the current text, and this activity receives the reply as
 * listener. PAGE_NUMBER is the state these paths share: it resets to zero for new text or a
 * refresh, goes up for load-more, and steps back on error. Page zero replaces the rows and later
 * pages append. A page shorter than 20 rows marks the list complete, and tapping a row opens the
 * result list for that keyword.
 */
package com.obnolia.playmate.ui.citytour.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Search;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.ui.widget.PushListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关键词联想列表
 */
public class SearchKeyListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,IResponseListener,PushListView.OnRefreshListener {
    
    private PushListView dataListView; // 联想词
    private SearchKeyAdapter dataAdapter;
    private EditText searchEditText;
    /**
     * Zero-based page index, sent as pageId. The reply handler reads it to choose between
     * replacing and appending rows.
     */
    private int PAGE_NUMBER = 0;
    /**
     * Stays null when the Intent has no "cityId" extra, and is then sent as a null cityId
     * parameter.
     */
    private String cityId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_key_list);
        initPageView();
        if(getIntent().hasExtra("cityId")){
            cityId = getIntent().getStringExtra("cityId");
        }
    }
    
    private void initPageView(){
        dataListView = (PushListView) findViewById(R.id.data_listview);
        dataAdapter = new SearchKeyAdapter(this, new ArrayList<Search>());
        dataListView.setAdapter(dataAdapter);
        // The footer stays hidden until the first successful reply decides between showFoot and
        // showFootComplete.
        dataListView.hideFoot();
        dataListView.setonRefreshListener(this);
        dataListView.setOnItemClickListener(this);
        searchEditText = (EditText) findViewById(R.id.search);
        searchEditText.addTextChangedListener(new HikerTextWatcher());
    }

    private class HikerTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
                // Every edit sends a request for the whole current text from page zero.
                PAGE_NUMBER = 0;
                sendRequestCommand(s.toString());
        }
            
    }

    /**
     * 请求数据 
     */
    @Override
    public void onRefresh() {
        PAGE_NUMBER = 0;
        // Refreshing re-requests page zero of whatever text is in the box, so the reply replaces
        // all rows.
        sendRequestCommand(searchEditText.getText().toString());       
    }
    
    @Override
    public void addMore() {
        // The page is advanced before sending. onError steps it back so a failed page can be
        // retried.
        PAGE_NUMBER++;
        sendRequestCommand(searchEditText.getText().toString());
    }
    
    /**
     * 加载完成，恢复刷新控件
     */
    private void loadComplete(){
        // Both indicators are reset, because either a refresh or a load-more may be the request
        // that just finished.
        dataListView.onAddMoreComplete();
        dataListView.onRefreshComplete();
    }
    
    @Override
    public void onSuccess(Response response) {
        // Only a status of "T", in any case, is processed. Any other status falls through to
        // loadComplete with the rows unchanged.
        if(response != null
                && "T".equalsIgnoreCase(response.status)){
            if(response.result != null){
                List<Search> dataList = new ArrayList<Search>();
                // The result is assumed to be a HashMap whose "data" entry is the list of Search
                // rows.
                if(((HashMap<String, Object>) response.result).get("data") != null){
                    dataList = (List<Search>)((HashMap<String, Object>) response.result).get("data");
                    if(dataList.size() > 0){
                        // Page 0 replaces the rows and later pages append. An empty page clears
                        // the list only on page 0.
                        if(PAGE_NUMBER == 0){
                            dataAdapter.changeData(dataList);                        
                        }else{
                            dataAdapter.addMore(dataList);
                        }
                    }else if(PAGE_NUMBER == 0){
                        dataAdapter.changeData(new ArrayList<Search>());
                    }
                    
                    
                    // 20 matches countPerPage in the request. For example, 20 rows show the
                    // load-more footer, while 7 rows mark the end.
                    if(dataList.size() < 20){
                        dataListView.showFootComplete();
                    }else{
                        dataListView.showFoot();
                    }
                }else{
                    // A reply with no "data" entry keeps the current rows and shows a long toast.
                    UtilToast.show(getResources().getString(R.string.list_data_is_null), UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
                }
            }
        }
        // Reached for every reply, so the refresh and load-more indicators always stop.
        loadComplete();
    }

    @Override
    public void onError(Response response) {
        // A toast appears only for status "F" with a non-null message. Other failures close
        // silently.
        if(response != null
                && "F".equalsIgnoreCase(response.status)){
            if(response.message != null){
                UtilToast.show(response.message, UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
            }
        }
        // Undoes the increment from addMore, so the same page is requested again next time.
        PAGE_NUMBER = Math.max(0, PAGE_NUMBER - 1);
        loadComplete();
    }
       
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent searchIntent = new Intent(this,SearchResultListActivity.class);
        // The tapped position is reduced by one before lookup, so list position 1 maps to adapter
        // row 0.
        searchIntent.putExtra("searchKey", dataAdapter.getItem(position-1).name);
        searchIntent.putExtra("cityId", dataAdapter.getItem(position-1).cityId);
        startActivity(searchIntent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void sendRequestCommand(String searchKey){
        // Empty text sends nothing and only stops the indicators. The rows shown for earlier text
        // stay.
        if(TextUtils.isEmpty(searchKey)){
            loadComplete();
        }else{
            Request request = new Request();
            request.params = new HashMap<String, Object>();
            HashMap<String, Object> maps = new HashMap<String, Object>();
            request.command = 8405;
            maps.put("cityId", cityId);
            maps.put("searchKey", searchKey);
            maps.put("resultType", "list");
            maps.put("pageId", PAGE_NUMBER);
            // The page size here must match the 20-row threshold in onSuccess, or the footer state
            // will be wrong.
            maps.put("countPerPage", 20);
            maps.put("latlng", "");
            // The parameters are built in a separate map and then copied into the request's own
            // map.
            request.params.putAll(maps);
            Controller.getIntance().executeCommand(this, request, 4099);
        }
    }
}
