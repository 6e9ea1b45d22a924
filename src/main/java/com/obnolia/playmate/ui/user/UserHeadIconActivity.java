/*
 * Lets the user pick one of twenty avatars from a grid, sends the choice to the server, and on
 * success stores it and returns it to the caller. Grid position p becomes headIndex p + 1, which
 * is saved under "headIndex". It is returned with result code 3 as the base drawable id plus
 * headIndex, matching how UserBasicsInfoFrament draws the avatar.
 */
package com.obnolia.playmate.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class UserHeadIconActivity extends Activity {
	
	Drawable drawable;
	int headIndex; //头像号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_head_icon);
		GridView gridView = (GridView) findViewById(R.id.head_icon_grid);
		UserHeadIconAdapter adapter = new UserHeadIconAdapter(this, getIcons());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
		if(!NetUtil.checkNet()){
			UtilToast.show("网络连接异常");
		}
	}

	public List getIcons() {
		List list = new ArrayList();
		// 头像资源按序号连续排列，00 为默认头像，可选的是 01..20（与 headIndex 一致）
		for(int i = 0 ; i<20 ; i++){
			// Loads base + 1 through base + 20 in order, so grid position 0 is avatar 01;
			// ItemClickListener relies on that order.
			drawable = Controller.getIntance().getResources().getDrawable(2130837640 + i + 1);
			list.add(drawable);
		}
		return list;
	
	}
	
	class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The progress dialog is closed in onError, or in onSuccess when a result is present.
			UserController.getController().showProgressDialog(UserHeadIconActivity.this, "正在编辑");
			headIndex = position+1;
			// userId falls back to 0 if it is not stored.
			long userId = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance()).getLong("userId",0);
			Request request = GenerateRequest.sendHeadIconRequest(userId, 1, headIndex);
			Controller.getIntance().executeCommand(listener, request, 4099);
		}
		
	}
	
	IResponseListener listener = new IResponseListener() {
		
		@Override
		public void onSuccess(Response response) {
			// Only a non-null result counts as success; the index is committed before the result
			// is set and the activity finishes.
			if(response.result != null){
				UserController.getController().closeProgressDialog();
				SharedPreferences loginInfo = PreferenceManager.getDefaultSharedPreferences(Controller.getIntance());  
				  SharedPreferences.Editor editor = loginInfo.edit();
				  editor.putInt("headIndex", headIndex);
				  editor.commit();
				  Intent i = new Intent();
				  // Returns the absolute drawable id so the caller can apply it directly; for
				  // example, grid position 4 gives headIndex 5 and an extra of base + 5.
				  i.putExtra("headIndex", 2130837640+headIndex);
				  setResult(3, i); 
				  finish();
			}
			
		}
		
		@Override
		public void onError(Response response) {
			UserController.getController().closeProgressDialog();
			UtilToast.show(response.errorMsg);
		}
	};

}
