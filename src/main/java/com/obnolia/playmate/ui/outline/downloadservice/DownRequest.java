/*
 * Carries the IMode of one task to the download or unzip filter.
 */
package com.obnolia.playmate.ui.outline.downloadservice;

import com.obnolia.playmate.core.common.Request;

public class DownRequest extends Request{

    public IMode mode;

}
