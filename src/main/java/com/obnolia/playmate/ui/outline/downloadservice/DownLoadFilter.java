/*
 * Turns DOWNLOAD commands into DownLoadThread tasks on the inherited queue, with Constant.MAX_DOWN
 * passed to the parent constructor. Any other command is declined by returning false.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observer;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.threads.DefaultFilter;

public class DownLoadFilter extends DefaultFilter {
        
    public DownLoadFilter() {
        super(Constant.MAX_DOWN);
    }

    @Override
    public boolean doFilter(int commandID, Request request,
            IResponseListener listener, Observer observer) {

        // Only a DownRequest can be wrapped, because the thread reads its mode for the URL and the
        // id.
        if (commandID == Constant.DOWNLOAD
                && request != null && (request instanceof DownRequest)) {
            
            DownLoadThread thread = new DownLoadThread((DownRequest) request);
            thread.setListener(listener);
            thread.registerObserver(observer);
            queue.equeue(thread);
            return true;
        }

        return false;
    }

    /**
     * Clears waiting tasks before stopping the pool, so no queued download starts afterwards.
     */
    public void stop() {
 
        queue.clear();
        pool.stop();
    }
}
