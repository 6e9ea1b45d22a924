/*
 * Checks a downloaded zip archive and extracts it into the product directory, reporting each phase
 * through status broadcasts and download-database updates. execute reads the stored task status,
 * builds the archive path, then runs a short-circuit chain of checkMD5, checkDisk, deleteOther and
 * unzip. Each failing step broadcasts its own error and stops the chain. A receiver registered in
 * the constructor listens for pause and delete broadcasts that match this task's URL and sets
 * isPause. That flag is polled before extraction starts and after every buffer written, so a pause
 * stops work mid-file, while a delete also clears the archive and task record when execute
 * finishes.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.obnolia.playmate.core.cmds.BaseCommand;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UNZipComand extends BaseCommand{

    IMode mode;
    
    /**
     * Set only through onTerminal. execute checks it before doing any work, and UnZipFolder checks
     * it again while copying.
     */
    private boolean isPause;
    
    /**
     * Set only by the delete broadcast. execute reads it at its very end, so removal happens
     * whether extraction ran, failed or was stopped.
     */
    boolean isDelete = false;
    
    /**
     * Built in execute from the mode's URL and id, and null before that. This is why the delete
     * receiver tests it for emptiness before using it.
     */
    String filePath;
    
    String unZipPath;
    
    /**
     * The receiver is registered as soon as the command is built, so a pause or delete can arrive
     * while it still waits in a queue. On API 33 and later it is flagged not exported, so only
     * broadcasts from inside the app are delivered.
     */
    public UNZipComand(IMode mode) {
        super();
        this.mode = mode;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obnolia.playmate.outline.downloadservice.pause");
        filter.addAction("com.obnolia.playmate.outline.downloadservice.delete");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Controller.getIntance().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Controller.getIntance().registerReceiver(receiver,filter);
        }
    }

    /**
     * Commands compare equal by their mode's id alone, so two instances for the same task match.
     */
    public boolean equals(Object o){
        if(o != null && o instanceof UNZipComand){
            return mode.getId().equals(((UNZipComand) o).mode.getId());
        }
        return false;
    }
    
    BroadcastReceiver receiver = new BroadcastReceiver() {
        
        public void onReceive(Context context, Intent intent) {
            // Both actions match tasks by URL, not by id. A broadcast for any other task is
            // ignored.
            if(intent.getAction().equals("com.obnolia.playmate.outline.downloadservice.pause")){
                IMode mode = (IMode) intent.getSerializableExtra("downinfo");
                if(mode.getUrl().equals(UNZipComand.this.mode.getUrl())){
                    onTerminal();
                }
            }else if(intent.getAction().equals("com.obnolia.playmate.outline.downloadservice.delete")){
                IMode mode = (IMode) intent.getSerializableExtra("downinfo");
                if(mode.getUrl().equals(UNZipComand.this.mode.getUrl())){
                    // onTerminal runs first so extraction stops at its next check. The archive
                    // file and task row are then removed again at the end of execute.
                    onTerminal();
                    isDelete = true;
                    if (!TextUtils.isEmpty(filePath)) {
                        File f = new File(filePath);
                        f.deleteOnExit();
                    }
                    DBFactory.getIDownLoadDB().deleteDowningTask(mode.getId());
                }
            }
        };
    };

    @Override
    public void execute() {
        // A stored status of 9, or any value below -10, skips verification and extraction
        // entirely. The isDelete cleanup below still runs.
        int status = DBFactory.getIDownLoadDB().getDownTaskStatus(mode.getId());
        filePath = Constant.buildFilePath(mode.getUrl(), mode.getId());
        if (!isTerminal()) {
            if(!(status <-10 || status == 9)){
                notifyByBroadcast(5, "开始解压", 0);
    
                unZipPath = FileConstants.PRODUCT_FILE_PATH;
    
                try {
                    // Each step returns false after broadcasting its own failure, which stops the
                    // later steps. The archive is deleted and status 9 sent only when all four
                    // return true. A pause makes unzip return false, so neither happens then.
                    if (checkMD5() && checkDisk() && deleteOther() && unzip()) {
                        File file = new File(filePath);
                        file.delete();
                        notifyByBroadcast(9, "解压完成", 0);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    notifyByBroadcast(-2, "解压所需文件丢失，请重新下载", -1);
                    notifyByBroadcast(3, "解压文件异常", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyByBroadcast(-2, "解压文件异常", -1);
                }
            }
        }
        
        if(isDelete){
            File file = new File(filePath);
            file.delete();
            DBFactory.getIDownLoadDB().deleteDowningTask(mode.getId());
        }
    }

    /**
     * 检测MD5
     */
    public boolean checkMD5() throws IOException {
        
        //检测文件是否存在
        if (!checkFileExists()) {
            // Status -2 is persisted as an error, then status 3 is broadcast and persisted, with
            // progress clamped from -1 to 0.
            notifyByBroadcast(-2, "解压所需文件不存在！", -1);
            notifyByBroadcast(3, "解压所需文件不存在！", -1);
            return false;
        }
        
        // An empty expected MD5 means the archive is accepted without hashing it.
        if(TextUtils.isEmpty(mode.getMd5())){
            return true;
        }
        
        String md5=MD5Util.getFileMD5String(new File(filePath));
        
        boolean f = mode.getMd5().equals(md5);
        
        // On a mismatch the archive is deleted, so the next download must fetch it again.
        if(!f){
            File file = new File(filePath);
            file.delete();
            notifyByBroadcast(-2, "解压文件MD5验证错误，请重新下载", -1);
            notifyByBroadcast(3, "解压所需文件不存在！", 0);
        }
        return f;
    }
    
    /**
     * 检查文件是否存在
     */
    public boolean checkFileExists() {

        if ((new File(filePath)).exists()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 检查空间
     */
    public boolean checkDisk() {
        // Free space is compared with the compressed size from the mode.
        boolean flag = isEnough(mode.getCompressSize());
        if (!flag) {
            notifyByBroadcast(-2, "sd卡剩余空间不足!", -1);
            return false;
        }
        return true;
    }

    /**
     * 检查存储空间是否足够:返回值:true->空间足够，false->空间不足 ，参数:filesize 单位:byte
     */
    protected static boolean isEnough(long fileSize) {
        File path = Environment.getExternalStorageDirectory();
        // The space check queries the primary external storage root.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availaBlock = stat.getAvailableBlocks();
        // Free bytes are blocks times block size, for example 100 available blocks of 4096 bytes
        // gives 409600 bytes.
        long availSize = availaBlock * blockSize;

        Log.d("UNZIPComand", "sd卡剩余空间大小:" + availSize / 1048576f + "MB, 数据包大小:"
                + fileSize / 1048576f + "MB, 文件下载及加压预计需要空间大小:" + fileSize
                / 1048576f + "MB");
        // The comparison is strict, so a file of exactly 409600 bytes against 409600 free bytes
        // reports not enough.
        return fileSize < availSize;
    }
    
    /**
     * Returns true unconditionally, so it never stops the chain in execute.
     */
    public boolean deleteOther() {
        
        return true;
    }

    public boolean unzip() throws Exception {
        // Status 8 marks the extraction phase. The same status carries the progress updates in
        // UnZipFolder.
        notifyByBroadcast(8, "开始解压", 0);
        // 开始解压
        return UnZipFolder(filePath, unZipPath);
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
     * 解压
     * 
     * @param zipFileString
     *            zip位置
     * @param outPathString
     *            解压目录
     */
    public boolean UnZipFolder(String zipFileString, String outPathString) throws Exception {
        if (isTerminal()) {
            return false;
        }
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(
                new File(zipFileString)));
        ZipEntry zipEntry;
        String szName = "";
        int curSize = 0, lastPro = 0;
        // The canonical target root ends with a separator, so a sibling directory whose name
        // merely starts with the root's name fails the prefix test.
        String outDirPath = new File(outPathString).getCanonicalPath() + File.separator;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // strip the trailing separator
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                // Folders whose canonical path lies outside the target root are not created.
                if (folder.getCanonicalPath().startsWith(outDirPath)) {
                    folder.mkdirs();
                }
            } else {
                File file = new File(outPathString + File.separator + szName);
                // skip entries that would land outside the target directory
                if (!file.getCanonicalPath().startsWith(outDirPath)) {
                    continue;
                }
                // Parent folders are created here because a file entry may appear without, or
                // before, its directory entry.
                file.getParentFile().mkdirs();
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the current entry, not the end of the archive.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    curSize += len;
                    if (isTerminal()) {
                        return false;
                    }
                    // curSize accumulates across all entries against the total original size. For
                    // example, 5,000,000 of 10,000,000 bytes gives 50.
                    int process = (int) (curSize * 100F / mode.getOriginalSize());
                    // A broadcast is sent only when progress rose by at least two points. With
                    // lastPro 10, a value of 11 sends nothing and 12 sends and updates lastPro.
                    if ((process - lastPro) > 1) {
                        notifyByBroadcast(8, "正在解压中", process);
                        lastPro = process;
                    }
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
        return true;
    }

    /**
     * Persists selected statuses to the download database and always broadcasts the status with
     * the shared mode attached.
     */
    public void notifyByBroadcast(int status, String message, int progress) {

        // Error -2 first forces the mode to 6, so the condition below is true and the error gets
        // stored.
        if (status == -2) {
            mode.setStatus(6);
        }

        // Status 9, statuses 1 to 3, and any status while the mode currently holds 6 are written
        // to the database. For example, status 8 progress is stored only in that last case.
        if (status == 9 || (status > 0 && status < 4)
                || mode.getStatus() == 6) {
            mode.setStatus(status);
            // Progress is clamped into 0..100, so the -1 passed with errors is stored as 0.
            mode.setProgress(Math.max(0, Math.min(100, progress)));
            DBFactory.getIDownLoadDB().insertOrUpdateDownTask((CityDown) mode);
        }

        Intent service = new Intent("com.obnolia.playmate.outline.downloadservice.status");
        DownInfo downInfo = new DownInfo();
        downInfo.errorMsg = message;
        downInfo.mode = mode;
        // downInfo.mode is the command's own mode, so after a -2 call the mode holds -2, not 6.
        downInfo.mode.setStatus(status);
        // Zero or negative progress leaves the mode's previous progress value unchanged.
        if (progress > 0) {
            downInfo.mode.setProgress(progress);
        }
        service.putExtra("downinfo", downInfo);
        Controller.getIntance().sendBroadcast(service);
    }
}
