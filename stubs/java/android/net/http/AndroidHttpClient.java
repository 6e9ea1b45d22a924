// Stand-in for android.net.http.AndroidHttpClient, which is gone from the current platform.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class AndroidHttpClient extends DefaultHttpClient {

	public void close() {
		getConnectionManager().shutdown();
	}
}
