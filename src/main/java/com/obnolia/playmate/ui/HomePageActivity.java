/*
 * Home screen with a search box that opens the search list when touched, a menu list, and a pager
 * of activity banners that flips every five seconds. On creation it asks the server whether a
 * software update exists. On each resume it resets the pager to one placeholder page, restarts the
 * flip timer and requests the latest activities; the activity banners then replace the placeholder
 * through DefaultFlowPage. The flip timer lives from onResume to onPause. Pressing back asks for
 * confirmation before the app's services are stopped and the screen finishes.
 */
package com.obnolia.playmate.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.audio.AudioService;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.gps.GPSService;
import com.obnolia.playmate.core.gps.impl.GPSManager;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.log.LogService;
import com.obnolia.playmate.model.SimpleActivityMode;
import com.obnolia.playmate.ui.citytour.search.SearchKeyListActivity;
import com.obnolia.playmate.ui.common.HomeActivityDetail;
import com.obnolia.playmate.ui.home.DefaultFlowPage;
import com.obnolia.playmate.ui.home.DefaultHomeMenus;
import com.obnolia.playmate.ui.home.Page;
import com.obnolia.playmate.ui.upgrade.ApkUpgrade;
import com.obnolia.playmate.ui.user.UserDataCollect;
import com.obnolia.playmate.util.TempPicPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity receives the update-check reply itself; replies to the activities request go to
 * activitiesListener instead.
 */
public class HomePageActivity extends SpeakerActivity implements IResponseListener {

    ViewPager pager;
    /**
     * Created once here and reused by every activities reply to rebuild the pager.
     */
    DefaultFlowPage page;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_fragment);
        pager = (ViewPager) findViewById(R.id.flowPages);
        listView = (ListView) findViewById(R.id.menus);
        EditText searchView = (EditText) findViewById(R.id.search);
        // Touching the box opens the search screen. Returning false leaves the touch unconsumed,
        // so the EditText still handles it as usual.
        searchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the screen, so one tap starts it once rather than again
                // on move or up events.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent searchIntent = new Intent(HomePageActivity.this, SearchKeyListActivity.class);
                    HomePageActivity.this.startActivity(searchIntent);
                }
                return false;
            }
        });
        page = new DefaultFlowPage();
        new DefaultHomeMenus().builderMenuList(listView);

        // The update check runs once per creation, not on every resume.
        sendRequestCommand();
    }

    // 加载默认的轮播页
    private void loadDefaultPage() {
        // A banner cell with its title hidden serves as the only page until activity banners
        // arrive.
        View view = this.getLayoutInflater().inflate(R.layout.home_activity_cell, null);
        view.findViewById(R.id.textView1).setVisibility(View.GONE);
        // A fixed-size list holding that single view.
        List<View> arrayList = Arrays.asList(view);
        DefaultPageAdapter adapter = new DefaultPageAdapter(arrayList);
        pager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The placeholder adapter is set before the timer starts, so the timer finds an adapter
        // when it reads the page count.
        loadDefaultPage();
        startAutoFlip();
        if (pager.getChildCount() > 0) {
            pager.setCurrentItem(0);
        }

        // 请求最新活动信息
        Request request = new Request();
        request.command = 8424;
        // The reply goes to activitiesListener, which keeps it apart from the update reply handled
        // in onSuccess.
        Controller.getIntance().executeCommand(activitiesListener, request, 4099);
    }

    // 检查软件更新
    private void sendRequestCommand() {
        Request request = new Request();
        // request.params is filled in one step from maps once every value has been collected.
        request.params = new HashMap<String, Object>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        request.command = 8415;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        maps.put("channelId", "100066");
        maps.put("productId", "HK0086000000100001");
        // These values can be null, because TelephonyManager returns null when the device id or
        // software version is unavailable.
        maps.put("deviceId", tm.getDeviceId());
        maps.put("osVersion", tm.getDeviceSoftwareVersion());
        String packageName = "com.obnolia.playmate";
        PackageInfo pinfo;
        try {
            // If the package is not found, softVersion is left out and the request is still sent
            // without it.
            pinfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            maps.put("softVersion", pinfo.versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        maps.put("mobileType", "");
        request.params.putAll(maps);
        Controller.getIntance().executeCommand(this, request, 4099);
    }

    /**
     * Created in startAutoFlip, then cancelled and cleared in onPause.
     */
    Timer mTimer;
    /**
     * Expects result to be a HashMap whose data entry is a list of SimpleActivityMode, and builds
     * one banner page from each item.
     */
    IResponseListener activitiesListener = new IResponseListener() {
        @Override
        public void onSuccess(Response response) {
            if (response.result != null) {
                HashMap<?, ?> sourceMap = (HashMap<?, ?>) response.result;
                @SuppressWarnings("unchecked")
                List<SimpleActivityMode> sourceList = (List<SimpleActivityMode>) sourceMap.get("data");
                List<Page> pages = new ArrayList<Page>();
                if (sourceList != null) {
                    for (SimpleActivityMode data : sourceList) {
                        // Null items and items with an empty picSrc produce no page, so three
                        // items with one missing picture give two pages.
                        if (data != null && !TextUtils.isEmpty(data.picSrc)) {
                            Page page = new Page();
                            page.mode = 2;
                            page.view = getLayoutInflater().inflate(R.layout.home_activity_cell, null);
                            ImageView mImageView = (ImageView) page.view.findViewById(R.id.imageView1);
                            // The picture loads asynchronously into the cell, using the path
                            // TempPicPathUtil.getPathByPic gives for its URL.
                            AsyncImageLoad.getIntance().loadImage(data.picSrc, TempPicPathUtil.getPathByPic(data.picSrc), mImageView, null);
                            TextView mTextView = (TextView) page.view.findViewById(R.id.textView1);
                            mTextView.setText(data.title);
                            page.intent = new Intent(HomePageActivity.this, HomeActivityDetail.class);
                            // The whole SimpleActivityMode goes along as a Serializable extra
                            // under the key activity_mode.
                            page.intent.putExtra("activity_mode", data);
                            page.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            pages.add(page);
                        }
                    }
                    // The pages are handed over whenever the data list exists, even when no page
                    // was built; a missing list leaves the placeholder in place.
                    page.setPages(pages);
                    page.buildViewPage(pager);
                }
            }
        }

        @Override
        public void onError(Response response) {
        }
    };

    // 开启定时任务
    public void startAutoFlip() {
        // onPause cancels this timer, and a cancelled Timer cannot schedule again, so each resume
        // creates a new one.
        mTimer = new Timer();
        // The first flip comes after five seconds, then one every five seconds.
        mTimer.schedule(new TimerTask() {
            // The counter belongs to the task, so each new timer starts counting again.
            int i = 0;

            @Override
            public void run() {
                i++;
                // Cycles through the pages: with 3 pages, runs give 1, 2, 0, 1 and so on. The
                // count is read on every run, so it follows whichever adapter the pager holds at
                // that moment.
                final int index = i % pager.getAdapter().getCount();
                // The page change is posted to the Controller's handler so that it runs there
                // rather than on the timer thread.
                Controller.getIntance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(index);
                    }
                });
            }
        }, 5000, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the flipping while the screen is not in front; clearing the field drops the
        // cancelled timer.
        mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void onSuccess(Response response) {
        if (response == null)
            return;
        // Only status "T", in any letter case, together with a downloadUrl entry goes any further.
        if ("T".equalsIgnoreCase(response.status)) {
            if (response.result != null && (((HashMap<String, Object>) response.result).get("downloadUrl") != null)) {
                final ApkUpgrade apkUpgrade = new ApkUpgrade();
                // Without a usable network the user sees only a toast, and no dialog appears.
                if (!Tools.isNetworkWell()) {
                    UtilToast.show(getResources().getString(R.string.network_unavailable));
                } else {
                    File file = new File(ApkUpgrade.HIKER_APK_DOWNLOAD_PATH);
                    // hasNewVersion decides from the download URL; when it reports no new version,
                    // nothing is shown.
                    if (apkUpgrade.hasNewVersion((((HashMap<String, Object>) response.result).get("downloadUrl").toString()))) {
                        // An apk already present at the download path only needs installing, so
                        // this dialog sends an install broadcast instead of downloading again.
                        if (file.exists()) {
                            // 点击确定 安装
                            DialogUtils.dialogBuilder(this, getString(R.string.soft_update_title), getString(R.string.soft_downloaded), new DialogUtils.DialogCallBack() {
                                @Override
                                public void callBack() {
                                    // The install itself is left to whichever receiver handles
                                    // this action.
                                    Intent installIntent = new Intent("com.obnolia.playmate.ui.upgrade.APK_INSTALL_ACTION");
                                    Controller.getIntance().sendBroadcast(installIntent);
                                }
                            });
                        } else {
                            // The network is checked a second time here, just before the download
                            // is offered.
                            if (Tools.isNetworkWell()) {
                                // 有新版本 升级
                                DialogUtils.showDialog(getString(R.string.soft_update_title), getString(R.string.soft_update_message), true, "立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Hands the upgrade to ApkUpgrade, with this activity as
                                        // its context.
                                        apkUpgrade.updateSoft(HomePageActivity.this);
                                    }
                                }, this);
                            } else {
                                // The callback is empty, so this dialog only informs the user.
                                DialogUtils.dialogBuilder(this, getString(R.string.soft_update_title), getString(R.string.not_connect_network), new DialogUtils.DialogCallBack() {

                                    @Override
                                    public void callBack() {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(Response response) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Stops the audio, offline download, GPS, Baidu location and log services in turn, then ends
     * user data collection; the exit dialog is its only caller.
     */
    private void closeService() {
        LogManager.logInfo("DEBUG", "关闭当前应用程序开启的一些服务......");
        stopService(new Intent(this, AudioService.class));

        // Services addressed by an action string are limited to this app's package through
        // setPackage.
        stopService(new Intent("com.obnolia.playmate.outline.downloadservice").setPackage(getPackageName()));

        stopService(new Intent(this, GPSService.class));

        // 关闭百度地图服务
        stopService(new Intent("com.baidu.location.service_v2.4").setPackage(getPackageName()));

        // 关闭日志服务
        stopService(new Intent(this, LogService.class));

        UserDataCollect.getInstance(this).end();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed here, so default back handling does not run; the dialog decides
            // whether to exit.
            DialogUtils.showDialog("提示", "您确定要退出 程序吗", true, "确定", onClickListener, this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when the exit dialog is confirmed: it switches GPS if it is open, stops the services,
     * then finishes the activity.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            GPSManager gps = new GPSManager(HomePageActivity.this);
            if(gps.isOpened()){
                gps.switchStatus();
            }
            closeService();
            finish();
        }
    };

    /**
     * Pager adapter over a fixed list of views that already exist; each page's key object is its
     * own view.
     */
    private class DefaultPageAdapter extends PagerAdapter {
        List<View> views;

        public DefaultPageAdapter(List<View> pages) {
            this.views = pages;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // Returning the view itself as the key lets isViewFromObject match it by reference.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
