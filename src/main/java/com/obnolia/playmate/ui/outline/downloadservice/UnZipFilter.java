/*
 * Turns command id 4094 carrying a DownRequest into an UNZipComand, attaches the listener and
 * observer, and enqueues it on the inherited queue. Any other id or request type is declined by
 * returning false.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observer;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.threads.DefaultFilter;

public class UnZipFilter extends DefaultFilter{

    public UnZipFilter() {
        super(1);
    }

    @Override
    public boolean doFilter(int cmdId, Request request, IResponseListener listener,
            Observer ob) {
        boolean isUsable = false;
        if (cmdId == 4094 && request != null
                && request instanceof DownRequest) {
            UNZipComand thread = new UNZipComand(((DownRequest) request).mode);
            thread.setListener(listener);
            thread.registerObserver(ob);
            queue.equeue(thread);
            isUsable = true;
        }
        return isUsable;
    }

    public void stop() {
        // Queued commands are dropped before the pool is stopped.
        queue.clear();
        pool.stop();
    }
}
