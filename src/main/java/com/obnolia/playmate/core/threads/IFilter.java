/*
 * Declares one boolean check over a command id, its request, listener and observer.
 */
package com.obnolia.playmate.core.threads;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Observer;
import com.obnolia.playmate.core.common.Request;

public interface IFilter {

    public boolean doFilter(int cmdId, Request request , IResponseListener listener , Observer observer);
}
