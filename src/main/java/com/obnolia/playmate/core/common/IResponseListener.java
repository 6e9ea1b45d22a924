/*
 * Callback pair through which a command's outcome arrives, as either success or error.
 */
package com.obnolia.playmate.core.common;

public interface IResponseListener {
	public void onSuccess(Response data);
	public void onError(Response data);
}
