package com.obnolia.playmate.ui.upgrade.http;

/**
 * HttpManager reads the timeouts, buffer size and WAP proxy settings once, when it builds its
 * client. Later changes only reach new HttpManager instances.
 */
public class HttpConstant {

	/**
     * The maximum number of concurrent connections per host.
     */
	public static final int MAX_CONNECTIONS = 1;

    /**
     * The time, in milliseconds, to wait for a connection to be established.
     */
	public static int CONNECTION_TIME_OUT = 20 * 1000;

    /**
     * The time, in milliseconds, to wait for data to arrive.
     */
	public static int SOCKET_TIME_OUT = 10 * 1000;

    /**
     * The size, in bytes, of the buffer to be used to receive
     * content from the server.
     */
	public static int SOCKET_BUFFER = 8192;


	/**
	 * When true, HttpManager sends every request through proxyUrl:proxyPort and registers
	 * credentials scoped to that same host and port.
	 */
	public static boolean IS_WAP = false;

	public static final String proxyUrl = "10.0.0.172";

	public static final int proxyPort = 80;


	// Http request method type
	public static final int HTTP_TYPE_GET = 0;
	public static final int HTTP_TYPE_POST = 1;

	// http request param
	public static final String KEY_RANGE = "Range";

	// http header param key
	public static final String KEY_CONTENT_LENGTH = "Content-Length";
	public static final String KEY_CONTENT_TYPE = "Content-Type";
	public static final String KEY_ACCEPT_ENCODING = "Accept-Encoding";
	public static final String KEY_COOKIE = "Cookie";
	public static final String KEY_CACHE_CONTROL = "Cache-Control";
	public static final String KEY_TIME_STAMP = "TimeStamp";
	public static final String KEY_RESULT_CODE = "result-code";
	public static final String KEY_ENCODING_TYPE = "Encoding-Type";
	public static final String KEY_CONNECTION = "Connection";

}
