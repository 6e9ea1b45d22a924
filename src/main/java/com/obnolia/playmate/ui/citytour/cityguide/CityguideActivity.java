/*
 * Shows the city guide categories for one city. The city id comes from the launching intent. A
 * list request goes through the shared controller each time the screen resumes, and a successful
 * response fills the list view through CityguideAdapter. Tapping a row opens the detail screen
 * with that row's category name, category id and city id. The adapter exists only after a
 * successful response with a non-empty list, so item clicks depend on that response having
 * arrived.
 */
package com.obnolia.playmate.ui.citytour.cityguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.model.Cityguide;
import com.obnolia.playmate.ui.SpeakerActivity;
import com.obnolia.playmate.ui.citytour.CityguideOrSpecialtyDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市导览数据列表
 */

public class CityguideActivity extends SpeakerActivity implements AdapterView.OnItemClickListener,IResponseListener{

    /**
     * Stays null until the first successful non-empty response, and is replaced by a new adapter
     * on each later one.
     */
    private CityguideAdapter dataAdapter;
    private ListView listView;
    /**
     * Read once in onCreate from the "cityId" extra and reused for every request; it is null if
     * the extra is absent.
     */
    private String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityguide);
        initVariable();
        TextView titleName = (TextView) findViewById(R.id.currText);
        titleName.setText(getResources().getString(R.string.cityguide));
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    private void initVariable() {
        cityId = getIntent().getStringExtra("cityId");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Sending the request here instead of in onCreate reloads the list each time the screen
    	// comes back to the foreground.
    	sendRequestCommand(cityId);
    }

    private void sendRequestCommand(String cityId) {
        Request request = new Request(); 
        request.params = new HashMap<String, Object>();
        
        // The parameters are built in a separate map and then copied into request.params before
        // the request is executed.
        HashMap<String,Object> maps =new HashMap<String, Object>();
        request.command = 8416;
        maps.put("cityId", cityId);
        maps.put("resultType", "list");
        request.params.putAll(maps);
        // This activity is passed as the listener, so results arrive in onSuccess or onError.
        Controller.getIntance().executeCommand(this, request, 4099);
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //页面跳转
        Intent intent = new Intent(this, CityguideOrSpecialtyDetailActivity.class);
        // The position indexes the adapter's list directly, and the item is cast to Cityguide, so
        // every element of the response list must be a Cityguide.
        intent.putExtra("titleName", ((Cityguide)dataAdapter.getItem(position)).categoryName);
        intent.putExtra("categoryId", ((Cityguide)dataAdapter.getItem(position)).categoryId);
        intent.putExtra("cityId", ((Cityguide)dataAdapter.getItem(position)).cityId);
        startActivity(intent);
	}

	@Override
	public void onSuccess(Response response) {
		// Only a status of "T", in any case, with a non-null result reaches the list; any other
		// response shows the "list data is null" toast.
		if (response!=null&&"T".equalsIgnoreCase(response.status) && response.result != null) {
				@SuppressWarnings("unchecked")
				List<Object> lists = new ArrayList<Object>();
                // If there is no "cityGuides" entry, nothing changes on screen, no toast appears
                // and any earlier adapter stays in place.
                if (((HashMap<String,Object>)response.result).get("cityGuides") != null) {
                    // 获取json中的列表数据
                    lists = (List<Object>)((HashMap<String,Object>)response.result).get("cityGuides");
                    // An empty list keeps the previous adapter and shows the "no more data" toast
                    // instead.
                    if (lists.size()>0) {
                        dataAdapter = new CityguideAdapter(this, lists);
                        listView.setAdapter(dataAdapter);
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        UtilToast.show(getResources().getString(R.string.no_more_data), UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
                    }
                }
		}else{
			UtilToast.show(getResources().getString(R.string.list_data_is_null), UtilToast.ToastDisplayTime.TOAST_DISPLAY_LONG);
		}
	}

	/**
	 * A failed request changes nothing on screen, so the list keeps what it last showed.
	 */
	@Override
	public void onError(Response response) {

	}
    
}
