/*
 * Sends a longitude/latitude pair to Baidu's coordinate conversion web service and returns the
 * converted pair. The request is a blocking HTTP GET. The reply text is checked for an error code
 * of 0, then its Base64-encoded x and y fields are decoded and parsed as doubles.
 */
package com.obnolia.playmate.core.googlemap;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * 百度地图坐标转换接口
 */
public class BaiduConvert {

    /**
     * Returns {x, y} parsed from the reply, or null when the reply lacks braces, reports a nonzero
     * error, or any step throws.
     */
    public static double[] getData(double jd, double wd) {
        double[] jwd = null;
        try {
            //使用网络请求
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Allows 15000 ms for connecting and for each socket read.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 15000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpClientParams.setCookiePolicy(httpClient.getParams(), "netscape");
            //输入原始坐标的制式
            String zb = "0";

            String url = "http://api.map.baidu.com/ag/coord/convert?from=" + zb + "&to=2&x=" + jd + "&y=" + wd;
            HttpGet httpRequest = new HttpGet(url);
            //取得HttpResponse
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            HttpEntity entity = httpResponse.getEntity();
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
            StringBuffer buffer = new StringBuffer();
            // Joins all lines without separators, so the JSON is read as one string.
            String result = bufReader.readLine();
            while (result != null) {
                buffer.append(result);
                result = bufReader.readLine();
            }
            String res = new String(buffer);
            if (res.indexOf("{") >= 0 && res.indexOf("}") > 0) {
                // Takes the single character seven past the start of "error": in a reply
                // containing "error":0 that is the 0, because the word, its closing quote and the
                // colon span seven characters.
                String err = res.substring(res.indexOf("error") + 7, res.indexOf("error") + 8);
                if ("0".equals(err)) {
                    jwd = new double[2];
                    JSONObject js = new JSONObject(res);
                    String x = new String(Base64.decode(js.getString("x").getBytes(), Base64.DEFAULT));
                    String y = new String(Base64.decode(js.getString("y").getBytes(), Base64.DEFAULT));
                    jwd[0] = Double.parseDouble(x);
                    jwd[1] = Double.parseDouble(y);
                    double longitude = jwd[0];
                    double latitude = jwd[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            jwd = null;
        }
        return jwd;
    }
}
