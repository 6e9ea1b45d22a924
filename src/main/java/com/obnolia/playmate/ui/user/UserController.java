/*
 * Shared helper for user screens, reached through a lazily created singleton: it validates
 * EditText input, caps input length, keeps at most one progress dialog at a time and opens a mail
 * site for an address.
 */
package com.obnolia.playmate.ui.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.util.Patterns;
import android.widget.EditText;

import com.obnolia.playmate.R;

/**
 * 用户模块的公共操作：输入校验、字数限制、进度框、打开邮箱
 */
public class UserController {

	private static UserController controller;

	private ProgressDialog progressDialog;

	public static synchronized UserController getController() {
		if (controller == null) {
			controller = new UserController();
		}
		return controller;
	}

	/** 是否为邮箱地址 */
	public boolean isMailbox(EditText editText) {
		return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
	}

	/** 是否为手机号：以1开头的数字，位数由调用方另行校验 */
	public boolean isMoblieNumber(EditText editText) {
		// matches() needs the whole trimmed text to fit, so "13800000000" passes while "1" or
		// "+8613800000000" fails.
		return editText.getText().toString().trim().matches("1[0-9]+");
	}

	/** 限制输入的字数 */
	public void textNumberLimit(EditText editText, int maxLength) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void showProgressDialog(Context context, String message) {
		// Closing first keeps a single dialog, so showing a new one never leaves the old one on
		// screen.
		closeProgressDialog();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * 打开邮箱的登录页。R.array.mailAdress 每项为 "域名,网址"，如 "163.com,http://mail.163.com"；
	 * 未列出的域名打开 http://mail.域名
	 */
	public void initMailUrl(String email, Activity activity) {
		String domain = email.substring(email.indexOf('@') + 1).trim().toLowerCase();
		String url = "http://mail." + domain;
		for (String item : activity.getResources().getStringArray(R.array.mailAdress)) {
			String[] pair = item.split(",");
			// Items without exactly one comma are skipped, and the first matching item wins.
			if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(domain)) {
				url = pair[1].trim();
				break;
			}
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
