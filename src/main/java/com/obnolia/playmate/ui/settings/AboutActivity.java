/*
 * Shows the about screen without a window title. It fills the header text from a string resource
 * and turns the email line into a tappable link that opens a mail composer. It also shows the web
 * line when the layout contains it.
 */
package com.obnolia.playmate.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolia.playmate.R;

public class AboutActivity extends Activity{
	
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		
	     title=(TextView)findViewById(R.id.currText);
	     title.setText(this.getResources().getString(R.string.aboutus));
	     
		TextView email=(TextView)findViewById(R.id.email);
		String company_email="邮箱：sales@company.example";
		SpannableString sp = new SpannableString(company_email);
		// The label before the address is three characters long, so a span from index 3 to the end
		// of the string makes only the address clickable.
		sp.setSpan(new ClickableSpan() {
			@Override
			@SuppressLint("ShowToast")
			public void onClick(View widget) {
				Intent intent=new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:sales@company.example"));
				// When no installed app handles a mailto intent, startActivity throws and the
				// catch shows a toast instead.
				try{
					startActivity(intent);
				}catch (Exception e) {
					Toast.makeText(AboutActivity.this, "您还没有邮箱客户端", Toast.LENGTH_LONG).show();
				}
				
			}
		}, 3, company_email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		email.setText(sp);
		//链接不会自动生成
		email.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		TextView companyWebView=(TextView)findViewById(R.id.web);
		// The null check lets layouts without a web view still load.
		if (companyWebView!=null) {
			companyWebView.setVisibility(View.VISIBLE);
		}
	}
	
	}
