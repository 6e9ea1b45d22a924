/*
 * Opens with the text of the messageContent extra rendered as HTML in a WebView, under the
 * message_detail title.
 */
package com.obnolia.playmate.ui.message;

import android.os.Bundle;
import android.webkit.WebView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;

/**
 * 消息详情：消息内容是 HTML（列表中也按 Html.fromHtml 显示），用 WebView 显示全文
 */
public class MessageDetailActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		getTitleView().setText(R.string.message_detail);
		WebView webView = (WebView) findViewById(R.id.webView);
		// A null base URL with explicit text/html and utf-8 makes the WebView treat the string as
		// an HTML page.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("messageContent"),
				"text/html", "utf-8", null);
	}
}
