/*
 * Wraps one Apache DefaultHttpClient, which the constructor configures through initClient. The
 * setup is HTTP/1.1 with a UTF-8 content charset, the HttpConfig user agent, connect and read
 * timeouts from HttpConstant, no automatic redirects, plain and SSL schemes on ports 80 and 443,
 * and a thread-safe connection manager. The execute overloads and download pass requests straight
 * to that client. Only execute(HttpUriRequest) first replaces the request's headers with the
 * defaults from HttpHeadParas. close shuts the connection manager down, and the client is never
 * rebuilt, so close belongs at the end of the instance's life.
 */
package com.obnolia.playmate.ui.upgrade.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 用于封装http请求的类,也是http请求的出口,所有的Http请求都应该经过此类
 *
 */
public class HttpManager {

	/**
	 * Created once in the constructor and shared by every execute call.
	 * ThreadSafeClientConnManager lets several threads use it at the same time.
	 */
	private DefaultHttpClient client;

	private void initClient(){

		HttpParams params = new BasicHttpParams();
		 // HTTP protocol params
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        // User-Agent
        HttpProtocolParams.setUserAgent(params, HttpConfig.USER_AGENT);
         // HTTP connection params
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // The connect timeout is 20 000 ms and the read timeout 10 000 ms. Both fields are
        // non-final and are read only here, so changing them affects only managers constructed
        // afterwards.
        HttpConnectionParams.setConnectionTimeout(params, HttpConstant.CONNECTION_TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, HttpConstant.SOCKET_TIME_OUT);

        // Each socket uses a receive buffer of 8192 bytes.
        HttpConnectionParams.setSocketBufferSize(params, HttpConstant.SOCKET_BUFFER);
        // Redirects are not followed automatically.
        HttpClientParams.setRedirecting(params, false);

        // Only http and https are registered, so a request with any other scheme has no route.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        client = new DefaultHttpClient(cm, params);
		// IS_WAP is false by default. When it is set before construction, every request is routed
		// through the proxy at HttpConstant.proxyUrl:proxyPort, and the fixed credentials are
		// registered for that host and port.
		if(HttpConstant.IS_WAP){
			client.getCredentialsProvider().setCredentials(
					new AuthScope(HttpConstant.proxyUrl, HttpConstant.proxyPort), new UsernamePasswordCredentials("cmwap",
							"cmwap"));

			HttpHost proxy = new HttpHost(HttpConstant.proxyUrl, HttpConstant.proxyPort);
			client.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}



	}

	public HttpManager(){
		initClient();
	}

	/**
	 * A variable typed HttpHead picks this more specific overload rather than
	 * execute(HttpUriRequest), so the HEAD request is sent only with the headers it already
	 * carries.
	 */
	public HttpResponse execute(HttpHead request) throws IOException {

		return client.execute(request);
	}

	/**
	 * The target host is given separately, and the request's headers are left as they are.
	 */
	public HttpResponse execute(HttpHost target, HttpUriRequest request) throws IOException {
		return client.execute(target, request);
	}

    /**
     * Sets the default headers on the request, then executes it.
     */
	public HttpResponse execute(HttpUriRequest requestMethod) throws IOException {
			// setHeaders replaces every header already on the request, so headers a caller set
			// beforehand are gone. To keep them, merge them through
			// HttpHeadParas.additionalHttpHeadParams first.
			requestMethod.setHeaders(HttpHeadParas.getHttpHeadParams());
        return client.execute(requestMethod);
	}

	public HttpResponse execute(HttpHost target,HttpRequest request) throws IOException {

		return client.execute(target, request);
	}

    /**
     * for http request
     */
    public HttpResponse download(HttpUriRequest requestMethod) throws IOException {

        // Unlike execute(HttpUriRequest), this method sets no default headers, so caller headers
        // such as Range stay on the request.
        return client.execute(requestMethod);
    }

	public void close() {
		// shutdown closes every pooled connection, and because the client is not rebuilt, later
		// requests through this manager fail.
		client.getConnectionManager().shutdown();
	}

	/**
	 * idletime is in seconds. For example, closeIdleConnection(30) closes pooled connections that
	 * have been idle for 30 s or more.
	 */
	public void closeIdleConnection(long idletime) {
		client.getConnectionManager().closeIdleConnections(idletime, TimeUnit.SECONDS);
	}


    public void abort() {
    }

    public void releaseConnection() {
    }


}
