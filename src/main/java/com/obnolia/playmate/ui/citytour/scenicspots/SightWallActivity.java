/*
 * Shows the sights of one scenic region in a grid, taking the region id and title text from the
 * launching Intent. Sights come from the region's local database first. If that yields nothing, a
 * server request goes out, and this activity, as the listener, fills the grid in onSuccess or
 * reports failure in onError. Tapping a sight whose two ids are both set opens its detail screen
 * with the Sight passed in the Intent.
 */
package com.obnolia.playmate.ui.citytour.scenicspots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.db.dao.SightDAO;
import com.obnolia.playmate.db.dao.impl.NormailSightDAOImpl;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.ui.SightDetailActivity;
import com.obnolia.playmate.ui.SpeakerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 景点墙
 */
public class SightWallActivity extends SpeakerActivity implements AdapterView.OnItemClickListener, IResponseListener{

    private final String TAG = SightWallActivity.class.getSimpleName();
    private GridView mGridView;
    private SightAdapter mSightAdapter;
    /**
     * Set once in onCreate. It picks both the local database file and the scenicId parameter of
     * the server request.
     */
    private String mScenicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sight_list);

        Intent intent = getIntent();
        // Must be read before loadData, because both the database path and the request depend on
        // it.
        mScenicId = getIntent().getStringExtra("scenicRegionId");
        TextView textView = (TextView) findViewById(R.id.currText);
        textView.setText(intent.getStringExtra("cityItemName"));

        mGridView = (GridView) findViewById(R.id.grid);
        mGridView.setOnItemClickListener(this);
        // Runs last, after the grid and its click listener exist, since either branch of loadData
        // sets the grid's adapter.
        loadData();
    }

    /**
     * The local scenic database is read first, and the server is asked only when it returns null
     * or no rows. In that case the progress bar stays visible until onSuccess or onError closes
     * it.
     */
    private void loadData() {
        showLoadingProgressBar();
        String scenicDbPath = FileUtils.getScenicDBPath(mScenicId);
        // The region's database path is resolved first and then passed through
        // getScenicFilePathFromSD before the DAO is opened on it.
        scenicDbPath = FileUtils.getScenicFilePathFromSD(scenicDbPath);
        SightDAO sightDAO = new NormailSightDAOImpl(scenicDbPath);
        List<Sight> list = sightDAO.getAllByScenicId(mScenicId);
        // A null result and an empty list are treated alike: both fall back to the server.
        if(list == null || list.size() == 0) {
            sendSightsRequest();
        } else {
            mSightAdapter = new SightAdapter(this, list);
            mGridView.setAdapter(mSightAdapter);
            // In the local branch the progress bar closes here. The server branch leaves it open
            // for the callbacks.
            closeLoadingProgressBar();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Sight sight = mSightAdapter.getItem(position);
        // A tap on a sight missing either id, or with an empty one, does nothing.
        if(sight != null && sight.scenicId != null && !"".equals(sight.scenicId) && sight.sightId != null && !"".equals(sight.sightId)) {
            Intent intent = new Intent(this, SightDetailActivity.class);
            // The whole Sight object travels as an Intent extra, so the detail screen gets the
            // same fields the grid showed.
            intent.putExtra("sight", sight);
            startActivity(intent);
        }
    }

    /**
     * 发送景点请求
     */
    private void sendSightsRequest() {
        Request request = new Request();
        request.command = 8108;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("maxVersion", -1);
        map.put("scenicId", mScenicId);
        map.put("sightInfoType", 4);
        request.params = map;

        // Passing this as the listener routes the reply to onSuccess or onError below.
        Controller.getIntance().executeCommand(this, request, 4107);
    }

    @Override
    public void onSuccess(Response response) {
        // Only a List result is shown. Any other result is logged, the grid stays as it was, and
        // the progress bar still closes.
        if(response.result instanceof List) {
            // The cast does not check element types. A non-Sight element would fail later, in
            // SightAdapter.getView.
            List<Sight> list = (List<Sight>) response.result;
            mSightAdapter = new SightAdapter(this, list);
            mGridView.setAdapter(mSightAdapter);
        }else {
            LogManager.logWarn(TAG, "onSuccess()---> 对服务器端返回的结果进行解析时,类型不匹配. response.result=" + response.result);
        }
        closeLoadingProgressBar();
    }

    @Override
    public void onError(Response response) {
        // Besides logging, failure closes the progress bar and shows a short toast. The grid is
        // left as it was.
        LogManager.logWarn(TAG, "onError()---> 景点请求失败. response.result=" + response.result);
        closeLoadingProgressBar();
        Toast.makeText(this, "景点加载失败", Toast.LENGTH_SHORT).show();
    }
}
