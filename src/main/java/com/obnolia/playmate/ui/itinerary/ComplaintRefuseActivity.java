/*
 * Form for posting one comment on the item given by the "id" and "type" extras; the star rating is
 * hidden for type 1. onClickEvent checks the text length and rating, then sends command 8403 with
 * the user id from preferences and the stars doubled as the score. The listener reads "status" and
 * "count" from the reply. On status 2 it returns the count under this class's own RESULT_OK code.
 * The left title button discards the form, asking first when text has been entered.
 */
package com.obnolia.playmate.ui.itinerary;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.base.BaseFragmentActivity;
import com.obnolia.playmate.util.DigitalUtils;

import java.util.HashMap;

/**
 * 对某行程对象发表评论
 */
public class ComplaintRefuseActivity extends BaseFragmentActivity{

	/** 评分UI，包含一排 五个五角星，用户可选择 */
	RelativeLayout ratingLayout;
	/** 评分控件 */
	RatingBar ratingBar;
	/** 评论的内容 */
	EditText et;
	/** 评论内容所对应的项目/城市/行程的主键ID */
	String id;
	/** 评论类型 */
	int type;
	
	/**评论状态：成功 */
	public static final int RESULT_OK = 65537;
	/** 进度条 */
	ProgressDialog dialog ;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.complaint_refuse_activity);
		// 得到标题
		this.getTitleView().setText(getIntent().getStringExtra("title"));
		// 得到评论内容所对应的项目/城市/行程的主键ID
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		// 评论内容EditText
		et = (EditText)findViewById(R.id.content);
		// ImageView扩展属性-显示
		this.getLeftView().setVisibility(View.VISIBLE);
		this.getLeftView().setImageResource(R.drawable.complaint_delete_selector);
		this.getLeftView().setOnClickListener(cancelOnClickListener);
		// ImageView扩展属性-设置评论资源
		this.getRightView().setVisibility(View.VISIBLE);
		this.getRightView().setImageResource(R.drawable.complaint_submit_selector);
		
		ratingLayout = (RelativeLayout)findViewById(R.id.ratingLayout);
		ratingBar = (RatingBar)findViewById(R.id.ratingbar);
		if(type == 1) {
			ratingLayout.setVisibility(View.GONE);
		}

		// Whole stars only, so the int cast in onClickEvent loses nothing; three stars are sent as
		// score 6.
		ratingBar.setStepSize((float) 1.0);
	}
	/**
	 * 取消按钮单击事件
	 */
	View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With text entered, the dialog's confirm button, wired to cancel, is what closes the
			// form; an empty form closes at once.
			if(!TextUtils.isEmpty(et.getText())){
				DialogUtils.showDialog(R.string.comment_cancel, R.string.comment_exit, true, getResources().getString(R.string.confirm) , 
						cancel, ComplaintRefuseActivity.this);
			}else{
				finish();
			}
		}
	};
	
	/**
	 * 立即评论按钮单击事件
	 */
	public void onClickEvent(View v) {
		// 表单校验
		CharSequence mCharSequence = et.getText();
		// The rating is required for every type except 1, whether or not the text is empty.
		if (!TextUtils.isEmpty(mCharSequence)) {
			// Counted in chars: 9 is rejected, while 10 through 200 pass on to the rating check.
			int length = mCharSequence.length();
			if (length < 10 || length > 200) {
				UtilToast.show(getResources().getString(
						R.string.mismatch_comment_condition));
				return;
			}
			// 类型1的评论不需要星级评分
			if (ratingBar.getRating() == 0 && type != 1) {
				UtilToast.show("评分不能为空!");
				return;
			}
		} else {
			// 类型1的评论不需要星级评分
			if (ratingBar.getRating() == 0 && type != 1) {
				UtilToast.show("评分不能为空!");
			} else {
				UtilToast.show(getResources().getString(
						R.string.comment_is_not_null));
			}
			return;
		}
		// 构造请求
		int score = (int) ratingBar.getRating();
		Request req = new Request();
		req.command = 8403;
		req.params = new HashMap<String, Object>();
		req.params.put("messageType", 1);
		req.params.put("commentType", type);
		// Falls back to 0 when no user id was ever stored.
		long userId = PreferenceManager.getDefaultSharedPreferences(
				Controller.getIntance()).getLong("userId", 0);
		req.params.put("userId", userId);
		req.params.put("content", mCharSequence.toString());
		req.params.put("id", id);
		// 提交的分值为星级评分乘以2
		req.params.put("score", score * 2);
		// 发表评论，显示进度条
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.comment_is_uploading));
		dialog.show();
		Controller.getIntance().executeCommand(responseListener, req, 4099);
	}
	
	DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			finish();
		}
	};
	
	IResponseListener responseListener = new IResponseListener() {
		
		@Override
		public void onSuccess(Response response) {
			dialog.dismiss();
			dialog = null;
			HashMap<Object, Object> result = (HashMap<Object, Object>) response.result;
			Object statusObj = result.get("status");
			if(statusObj == null) {
				UtilToast.show(ComplaintRefuseActivity.this.getResources().getString(R.string.unkown_error));
			}else {
				// 提示结果
				int status = Integer.parseInt(statusObj.toString());
				// Only status 2 sets a result. Status 4 shows the repeat-comment message, and any
				// other status shows nothing, but every parsed status closes the form. So the
				// caller sees RESULT_OK only for status 2.
				if (status == 2) {
					UtilToast.show(getResources().getString(R.string.comment_commit_succeed));
					int count = getComplaintCount(response);
					Intent intent = new Intent();
					intent.putExtra("complaint_count", count);
					Log.i("ComplaintRefuseActivity","onSuccess()---> count=" + count);
					setResult(RESULT_OK, intent);
				} else if (status == 4) {
					UtilToast.show(getResources().getString(R.string.could_not_repeat_comment));
				}
				finish();
			}
		}
		
		// Only a String value is converted, through DigitalUtils.convertToInt. A missing "count"
		// key or a value of any other type yields 0.
		private int getComplaintCount(Response response) {
			int count = 0;
			if(response != null && response.result != null) {
				HashMap<Object, Object> params = (HashMap<Object, Object>) response.result;
				Object countObj = params.get("count");
				if(countObj instanceof String){
					count = DigitalUtils.convertToInt((String) countObj);
				}
			}
			return count;
		}
		
		@Override
		public void onError(Response response) {
			// On failure the form stays open with its text, so the user can submit again.
			dialog.dismiss();
			dialog = null;
			UtilToast.show(response.errorMsg);
		}
	};
}
