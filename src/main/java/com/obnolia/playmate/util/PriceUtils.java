package com.obnolia.playmate.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnolia.playmate.R;

public class PriceUtils {

	/**
	 * Shows label + R.string.rmb + price; as in DataAdapter, the view is hidden when the price is
	 * empty, "0" or contains "-".
	 */
	public static void initPriceView(Context context, String price, TextView textView, int labelResId) {
		if (price == null || "".equals(price.trim()) || "0".equals(price.trim()) || price.contains("-")) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(context.getString(labelResId) + context.getString(R.string.rmb) + price);
			textView.setVisibility(View.VISIBLE);
		}
	}
}
