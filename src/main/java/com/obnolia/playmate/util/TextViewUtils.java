package com.obnolia.playmate.util;

import android.widget.TextView;

public class TextViewUtils {

	/** A null value shows as empty text, so a reused row never keeps the old value. */
	public static void setTextViewValue(TextView textView, String value) {
		textView.setText(value == null ? "" : value);
	}
}
