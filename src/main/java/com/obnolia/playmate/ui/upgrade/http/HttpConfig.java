/*
 * Header values and the user-agent string that HttpHeadParas reads for default request headers and
 * HttpManager reads for client setup. Non-final fields may be reassigned at runtime, and later
 * header builds then use the new values.
 */
package com.obnolia.playmate.ui.upgrade.http;

public class HttpConfig {
    //Cache-Control
    public static String CACHE_CONTROL_DEFAULT = "private";

    //pragma
    public static String PRAGMA_DEFAULT = "no-cache";

    //Accept-Encoding
    public static String ACCEPT_ENCODING = "application/json;charset='UTF-8'";

    public static String ENCODING_DEFAULT = "deflate";

    public static final String ENCODING_GZIP = "gzip";

    //accept
    public static String ACCEPT_DEFAULT = "*/*";

    // user-agent
    public static String USER_AGENT = "CoreSec/1.0";

    //Content-Type
    public static String CONTENT_TYPE = "application/json;charset='UTF-8'";

    //Cookie
    public static String COOKIE = "hiker_cookies";

    //Connection
    public static String KEEP_ALIVE = "keep-alive";

}
