/*
 * A request that also carries a public path string.
 */
package com.obnolia.playmate.core.image;

import com.obnolia.playmate.core.common.Request;

public class ImageRequest extends Request {

	public String path;
}
