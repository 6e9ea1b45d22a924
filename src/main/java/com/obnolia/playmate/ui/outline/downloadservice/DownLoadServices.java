/*
 * Runs the background download pipeline. At creation it registers for start and unzip broadcasts,
 * installs a download filter with the command Manager, and requeues unfinished tasks found in the
 * database. Download commands go through the Manager to DownLoadThread tasks. When one succeeds,
 * onSuccess hands the same mode to the UnZipFilter. Unzip work is always passed straight to
 * unZipFilter with no listener or observer.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.CityDown;

import java.util.Iterator;
import java.util.List;

public class DownLoadServices extends Service implements IResponseListener{

    BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // A start request is saved to the database before it is queued, so it survives a
            // restart. The mode must be a CityDown for the cast to succeed.
            if(intent.getAction().equals(Constant.DOWN_ACTION_START)){
                if(intent.hasExtra(DOWN_INFO)){
                    IMode mode = (IMode) intent.getSerializableExtra(DOWN_INFO);
                    DownRequest request = new DownRequest();
                    request.mode = mode;
                    DBFactory.getIDownLoadDB().insertOrUpdateDownTask((CityDown)mode);
                    Manager.getIntance().registerCommand(Constant.DOWNLOAD, request, DownLoadServices.this);
                }
            }else if(intent.getAction().equals(Constant.DOWN_ACTION_UNZIP)){
                IMode mode = (IMode) intent.getSerializableExtra(DOWN_INFO);
                DownRequest request = new DownRequest();
                request.mode = mode;
                unZipFilter.doFilter(Constant.DOWNLOAD, request, null, null);
            }
        }
        
    };
    
    public static final String DOWN_INFO = "downinfo";

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.DOWN_ACTION_START);
        filter.addAction(Constant.DOWN_ACTION_UNZIP);
        
        // On API 33 and later the receiver is marked not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        downFilter = new DownLoadFilter();
        unZipFilter = new UnZipFilter();
        Manager.getIntance().addFilter(downFilter);
        // Rows that are still downloading, starting or failed are downloaded again. Rows from
        // finished download through unzip preparation, or with an unzip error, go to unzipping.
        // Paused and fully unzipped rows are left alone.
        List<CityDown> downs =  DBFactory.getIDownLoadDB().getDowningList();
        Iterator<CityDown> iterator = downs.iterator();
        while(iterator.hasNext()){
            IMode mode =  iterator.next();
            switch(mode.getStatus()){
                case DownInfo.DOWNING:
                case DownInfo.START_DOWN:
                case DownInfo.ERROR:
                    DownRequest request = new DownRequest();
                    request.mode = mode;
                    Manager.getIntance().registerCommand(Constant.DOWNLOAD, request, this);
                break;
                case DownInfo.START_UNZIP:
                case DownInfo.FINISH_DOWN:
                case DownInfo.UNZIPING:
                case DownInfo.ERROR_UNZIP:
                case DownInfo.UNZIP_PREPARE:
                    request = new DownRequest();
                    request.mode = mode;
                    unZipFilter.doFilter(Constant.DOWNLOAD, request, null, null);
                break;
                default:
                break;
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    DownLoadFilter downFilter;
    UnZipFilter unZipFilter;
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        downFilter.stop();
        unZipFilter.stop();
    }
    @Override
    public void onSuccess(Response result) {
        DownRequest request = new DownRequest();
        request.mode = (IMode) result.result;
        unZipFilter.doFilter(Constant.DOWNLOAD, request, null, null);
    }
    @Override
    public void onError(Response result) {
    }

}
