/*
 * Downloads one package as a queued command. The constructor derives the local file path and
 * registers a receiver for pause and delete broadcasts. Execute uses the stored status to decide
 * whether to download, skip or stop, then reports to the listener. Progress goes to the database
 * and out as a status broadcast. A download resumes from the existing file's length with an HTTP
 * Range request, and a pause flag is checked after each block.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.obnolia.playmate.core.cmds.BaseCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.CityDown;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadThread extends BaseCommand {

    private boolean isPause = false;
    DownRequest request;
    File file;
    String filePath;
    /**
     * Starts as the bytes already on disk and grows as bytes are written. It serves as the Range
     * start, the file seek position and the progress numerator.
     */
    long skip;
    boolean isDelete = false;
    public DownLoadThread(DownRequest request){
        this.request = request;
        setRequest(request);
        filePath = Constant.buildFilePath(getMode().getUrl(),getMode().getId());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.DOWN_ACTION_PAUSE);
        filter.addAction(Constant.DOWN_ACTION_DELETE);
        // Registering in the constructor means a pause or delete broadcast is seen even while the
        // task still waits in the queue; execute then takes the isTerminal branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Controller.getIntance().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Controller.getIntance().registerReceiver(receiver, filter);
        }
    }
    BroadcastReceiver receiver = new BroadcastReceiver() {
       
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constant.DOWN_ACTION_PAUSE)){
                IMode mode = (IMode) intent.getSerializableExtra(DownLoadServices.DOWN_INFO);
                // Tasks are matched by URL here, while equals matches by id.
                if(getMode().getUrl().equals(mode.getUrl())){
                    onTerminal();
                    setError(true);
                }
            }else if(intent.getAction().equals(Constant.DOWN_ACTION_DELETE)){
                IMode mode = (IMode) intent.getSerializableExtra(DownLoadServices.DOWN_INFO);
                if(getMode().getUrl().equals(mode.getUrl())){
                    onTerminal();
                    isDelete = true;
                    setError(true);
                    // The file is also deleted again at the end of execute when isDelete is set.
                    new File(filePath).delete();
                    DBFactory.getIDownLoadDB().deleteDowningTask(mode.getId());
                }
            };
        }
    };
    
    public boolean equals(Object obj){
        if(obj == null || !(obj instanceof DownLoadThread)){
            return false;
        }
        return getMode().getId().equals(((DownLoadThread)obj).getMode().getId());
    }
    
    public IMode getMode(){
        return request.mode;
    }
    
    @Override
    public void execute() {
        // The stored status picks the path. A terminal flag, PAUSE_DOWN or a value below -10 stops
        // with an error. FINISH_UNZIP re-sends a 100% broadcast and stops. Values 4 to 8, or above
        // 9, succeed at once so the service unzips. Values from -10 to 2 download.
        int status = DBFactory.getIDownLoadDB().getDownTaskStatus(getMode().getId());
        if(isTerminal()){
            setError(true);
        }else if(status == DownInfo.PAUSE_DOWN || status < -10){
            setError(true);
        }else if(status == DownInfo.FINISH_UNZIP){
            notifyByBroadcast(DownInfo.FINISH_UNZIP, "解压完成", 100);
            setError(true);
        }else if(status >= DownInfo.FINISH_DOWN){
            setError(false);
        }else{
            // Cleared before downloading; the run becomes a failure only if the receiver, a catch
            // branch or an ERROR broadcast sets it again.
            setError(false);
            prepareDown();
            try {
                startDown();
            } catch(SocketTimeoutException e){
                e.printStackTrace();
                notifyByBroadcast(DownInfo.ERROR, "读取数据超时，请检查网络状况！", DownInfo.ERROR);
                setError(true);
            } catch(ConnectException e){
                e.printStackTrace();
                notifyByBroadcast(DownInfo.ERROR, "连接服务器失败！", DownInfo.ERROR);
                setError(true);
            } catch(FileNotFoundException e){
                e.printStackTrace();
                notifyByBroadcast(DownInfo.ERROR, "服务器资源文件不存在！", DownInfo.ERROR);
                setError(true);
            }catch(SocketException e){
                e.printStackTrace();
                notifyByBroadcast(DownInfo.ERROR, "下载链接中断！", DownInfo.ERROR);
                setError(true);
            }catch (IOException e) {
                notifyByBroadcast(DownInfo.ERROR, "下载文件发生错误！", DownInfo.ERROR);
                setError(true);
                e.printStackTrace();
                return;
            }
        }
        // A deleted task reports nothing. Otherwise the listener gets success or error from the
        // response flag.
        if(isDelete){
            new File(filePath).delete();
            DBFactory.getIDownLoadDB().deleteDowningTask(getMode().getId());
        }else{
            notifyListener();
        }
        Controller.getIntance().unregisterReceiver(receiver);
    }
    
    private void prepareDown(){
        file = new File(filePath);
        if(file.exists()){
            // An existing partial file sets the resume offset to its length. With no file, skip
            // stays 0 and the download starts fresh.
            skip = file.length();
        }
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
    }
    
    private void startDown() throws IOException{
        if(isTerminal()){
            setError(true);
            return;
        }
        // With no network an ERROR broadcast is sent, which also marks the response as failed, so
        // execute reports onError.
        if(!NetUtil.checkNet()){
            notifyByBroadcast(DownInfo.ERROR, "网络异常，请检查网络是否畅通", DownInfo.ERROR);
            return;
        }
        URL url = new URL("http://downloads.example:88/"+getMode().getUrl());
        URLConnection conn = url.openConnection();
        conn.setAllowUserInteraction(true);
        if(skip > 0){
            // Asks the server for bytes from skip onward; a 512000-byte partial file gives
            // "bytes=512000-".
            conn.addRequestProperty("Range", "bytes=" + skip + "-");
        }
        InputStream is = conn.getInputStream();
        if(isEnough(getMode().getOriginalSize() - skip)){//获取解压所需要空间，径压缩文件与文件解完后腾出压缩文件空间之和的差值，预计算为差不多
            // Progress is the share of the compressed size written: 512000 of 1024000 bytes gives
            // 0.5, broadcast as 50.
            notifyByBroadcast(DownInfo.DOWNING, "下载中", (int) ((skip / (getMode().getCompressSize() + 0.0)) * 100));
            RandomAccessFile os = new RandomAccessFile(filePath, "rw");
            os.seek(skip);
            double last = 0.0;
            byte[] buff = new byte[1024];
            while(true){
                int buffsize = is.read(buff);
                // A read of zero or less is treated as end of stream. It completes with
                // FINISH_DOWN and leaves the error flag clear, so execute reports success.
                if(buffsize <= 0){
                    notifyByBroadcast(DownInfo.FINISH_DOWN, "下载完成", 100);
                    is.close();
                    os.close();
                    return;
                }
                os.write(buff,0,buffsize);
                
                skip = skip + buffsize;
                double cur = skip / (getMode().getCompressSize() + 0.0);
                // Each broadcast also writes to the database, so an update is sent only when
                // progress rises by more than one percent, for example from 0.50 to above 0.51.
                if((cur - last) > 0.01){//减少写入数据库频率
                    last = cur;
                    notifyByBroadcast(DownInfo.DOWNING, "下载中", (int) (last * 100));
                }
                if(isTerminal()){//如果暂停，则跳出
                    break;
                }
            }
            // Reached only through the pause break, reusing the last broadcast progress. The
            // receiver has already set the error flag, so execute reports onError.
            notifyByBroadcast(DownInfo.PAUSE_DOWN, "暂停下载", (int) (last * 100));
            is.close();
            os.close();
        }else{
            notifyByBroadcast(DownInfo.ERROR, "sd卡所剩空间不足", DownInfo.ERROR);
        }
    }
    
    private void notifyListener(){
        if(getListener() != null){
            // The result always carries the mode and the same fixed message, whatever the outcome.
            getResponse().result = getMode();
            getResponse().errorMsg = "数据异常";
            if(!getResponse().isError){
                getListener().onSuccess(getResponse());
            }else{
                getListener().onError(getResponse());
            }
        }
    }


    public void setError(boolean flag) {
        // Creates the Response on first use, so the flag can be set before anything else touches
        // the response.
        if(getResponse() == null){
            setResponse(new Response());
        }
        getResponse().isError = flag;
    }
    @Override
    public boolean isTerminal() {
        return isPause;
    }

    @Override
    public void onTerminal() {
        isPause = true;
    }
    /**
     * 发送广播，通知主界面UI进行修改
     * @param status
     * @param errorMsg
     * @param progress
     */
    public void notifyByBroadcast(int status,String errorMsg,int progress){
        // Progress of zero or below, including the -1 passed with ERROR, keeps the stored
        // progress.
        if(progress > 0){
            getMode().setProgress(progress);
        }
        // For ERROR, the mode is set to PAUSE_DOWN, since -1 fails the status > 0 test, and the
        // database row is written in that state. Afterwards the same mode object is set to the raw
        // status, so the broadcast carries ERROR.
        if(status == DownInfo.ERROR){
            getMode().setStatus(DownInfo.PAUSE_DOWN);
            setError(true);
        }
        if(status > 0){
            getMode().setStatus(status);
        }
        //set CityDown in DB
        DBFactory.getIDownLoadDB().insertOrUpdateDownTask((CityDown) getMode());
        Intent intent = new Intent(Constant.DOWN_ACTION_STATUS);
        DownInfo info = new DownInfo();
        info.errorMsg = errorMsg;
        info.mode = getMode();
        info.mode.setStatus(status);
        if(progress > 0){
            info.mode.setProgress(progress);
        }
        intent.putExtra(DownLoadServices.DOWN_INFO, info);
        Controller.getIntance().sendBroadcast(intent);
        
    }

    //判断空间是否充足
    protected boolean isEnough(long fileSize) { 
        
        // Free space is available blocks times block size, so 1000 blocks of 4096 bytes give
        // 4096000 bytes. The needed size must be strictly smaller.
        File path = Environment.getExternalStorageDirectory(); 
        StatFs statfs = new StatFs(path.getPath());
        long blockSize = statfs.getBlockSize(); 
        long availaBlock = statfs.getAvailableBlocks(); 
        long freeSize = availaBlock * blockSize;// 可用空间的字节 
        Log.d("DownLoadThread", "sd卡剩余空间大小:" + (freeSize / 1024f / 1024f) + "MB, "+"数据包大小:" + (fileSize / 1024f / 1024f) + "MB, 文件下载及加压预计需要空间大小:" + (fileSize / 1024f / 1024f) +"MB");
        if (fileSize < freeSize){ 
            return true; 
        }else{ 
            return false; 
        } 
    }
}
