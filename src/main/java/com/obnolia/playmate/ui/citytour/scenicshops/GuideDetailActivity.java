/*
 * Shows the detail page of one scenic spot or merchant and acts on taps on its picture, address,
 * phone and comment count. onCreate sets the layout, looks up the views, reads the id extra and
 * then loads data. When the network is good the data comes from a server request whose response
 * arrives in onSuccess or onError; otherwise it comes from getDetailBeanById, which subclasses
 * override. A parsed DetailBean is kept in mDetailBean, and initViews fills every view from it.
 * Subclasses change mLayoutId, mDefaultImgId and the protected hooks, setting fields in their
 * constructors so the values are in place before onCreate runs.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.cmds.bean.DetailBean;
import com.obnolia.playmate.cmds.bean.TravelTipBean;
import com.obnolia.playmate.cmds.parse.DetailParser;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.googlemap.GoogleMapPoint;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.core.util.StringUtils;
import com.obnolia.playmate.core.util.Tools;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.ui.SpeakerActivity;
import com.obnolia.playmate.ui.itinerary.ComplaintActivity;
import com.obnolia.playmate.util.PriceUtils;
import com.obnolia.playmate.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GuideDetailActivity extends SpeakerActivity implements View.OnClickListener,IResponseListener{
	
	/**
	 * Intent extra key holding the id that initPassedParams reads into mId.
	 */
	public static final String KEY_ID = "id";
	
	protected DetailBean mDetailBean;
	
	/**
	 * Read by onCreate, so a subclass must change it in its constructor for a different layout to
	 * take effect.
	 */
	protected int mLayoutId = R.layout.detail;
	
	protected String mId;
	
	protected TextView mNameView;//名称
	protected RatingBar mGradeView;//评分
	protected TextView mPriceView;//消费价格
	protected TextView mTypeView;//类型
	protected TextView mOtherDescView;//其他信息
	protected ImageView mPicView;//图片
	protected TextView mIntroduceView;//简介
	protected TextView mTravelTipsView;//交通信息
	protected LinearLayout mIntroduceLayout;//简介
	protected LinearLayout mTravelTipsLayout;//小贴士
	protected TextView mAddressView;//地址
	protected TextView mPhoneView;//电话
	protected TextView mCommentView;//评论
	
	/**
	 * Background drawable shown when no usable picture path exists; it stays 0 unless a subclass
	 * sets it.
	 */
	protected int mDefaultImgId;
	
	/**
	 * The order matters: views must exist before findViews, and mId must be read before loadData
	 * builds its request or local lookup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(mLayoutId);
		
		findViews();	
		
		initPassedParams();
		
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		// Both the address text and the R.id.cur view open the map.
		switch (v.getId()) {
		case R.id.data_icon:
			enterImageDetailActivity();
			
			break;
			
		case R.id.data_address:
		case R.id.cur:
			googleMapEvent();
			break;
			
		case R.id.data_telephone:
			call();
			break;
			
		case R.id.comment:
			enterComplaintActivity();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs after loadNetworkData. A null parse result leaves the views untouched, and the progress
	 * bar is closed in every case.
	 */
	@Override
	public void onSuccess(Response response) {
		closeLoadingProgressBar();
		DetailParser parser = new DetailParser();
		DetailBean bean = parser.parseResponse(response);
		
		if(bean != null) {
			LogManager.logInfo(GuideDetailActivity.class.getSimpleName(),"DetailBean{"+bean.toString()+"}");
			mDetailBean = bean;
			initViews();
		}
	}
	
	@Override
	public void onError(Response response) {
		closeLoadingProgressBar();
	}
		
	/**
	 * The progress bar is shown only on the network path, because only onSuccess and onError close
	 * it.
	 */
	protected void loadData(){
		
		if(Tools.isNetworkWell()){
			showLoadingProgressBar();
			loadNetworkData();
		}else{
			loadLocalData();
		}
	}
	
	/**
	 * Each view registered here sends its taps to onClick; findOtherViews then lets subclasses
	 * find extra views.
	 */
	private void findViews(){
		mNameView = (TextView) findViewById(R.id.data_name);
		mGradeView = (RatingBar) findViewById(R.id.data_rated);
		mPriceView = (TextView) findViewById(R.id.data_price);
		mTypeView = (TextView) findViewById(R.id.data_type);
		mOtherDescView = (TextView) findViewById(R.id.data_other);
		mPicView = (ImageView) findViewById(R.id.data_icon);
		mIntroduceView = (TextView) findViewById(R.id.data_introduce);
		mTravelTipsView = (TextView)findViewById(R.id.data_traffictips);
		mIntroduceLayout = (LinearLayout)findViewById(R.id.introduce_layout);
		mTravelTipsLayout = (LinearLayout)findViewById(R.id.travel_tips_layout);
		mAddressView = (TextView) findViewById(R.id.data_address);
		mPhoneView = (TextView) findViewById(R.id.data_telephone);
		mCommentView = (TextView) findViewById(R.id.comment);
		
		mPicView.setOnClickListener(this);
		mPhoneView.setOnClickListener(this);
		mAddressView.setOnClickListener(this);
		mCommentView.setOnClickListener(this);
		
		findOtherViews();
	}
	
	protected void findOtherViews(){
	}
	
	/**
	 * Nothing happens until data has loaded, or when no large picture path can be derived.
	 */
	private void enterImageDetailActivity() {		
		if(mDetailBean == null){
			return;
		}
		String picSrc = getBigPicPath(mDetailBean.getPicPath(),mDetailBean.getPicInfoPath());
		
		if(picSrc != null){
			Intent intent = new Intent();
			intent.putExtra("picSrc", picSrc);
			intent.setClass(this, ImageDetailActivity.class);
			startActivity(intent);
		}
	}
	
	private void enterComplaintActivity() {
		if(mDetailBean == null){
			return;
		}
		Intent commentIntent = new Intent(this, ComplaintActivity.class);
		commentIntent.putExtra("id", mDetailBean.getId());
		commentIntent.putExtra("title", mDetailBean.getName());
		// The comment type is the element at index 1 of R.array.numbers, and the result returns
		// through onActivityResult.
		commentIntent.putExtra("type", getResources().getIntArray(R.array.numbers)[1]);
		startActivityForResult(commentIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				int count = bundle.getInt("complaint_count");
				Log.i("GuideDetailActivity", "onBackPressed()_--> count="+count);
				initCommentView(count);
			}
		}
    }

	
	private void call() {
		String phoneNum = null;
		// initPhoneView put the R.string.phone label before the number. Removing that label here
		// leaves just the number to dial.
		if(mPhoneView.getText() != null){
			// The view shows the number after the R.string.phone label: only the number is dialled.
			phoneNum = mPhoneView.getText().toString().replace(getResources().getString(R.string.phone), "");
		}
		
		if(phoneNum != null){
			final String phone = phoneNum;
			// The number is only confirmed in a dialog; ACTION_DIAL opens the dialer with it and
			// does not place the call.
			DialogUtils.showDialog(getResources().getString(R.string.call_phone_num), phoneNum, true,
					getResources().getString(R.string.immediately_call), new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:" + phone);
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(intent);
						}
					}, this);
		}
	}
	
	/**
	 * 打开google地图
	 */
	private void googleMapEvent() {
		if(!NetUtil.checkNet()){
			showOfflinePoint();
		}else{
			ActivityInfo appActivityInfo = Utils.getAppActivityInfo(this, "com.google.android.maps.MapsActivity");
			if(appActivityInfo == null){
				UtilToast.show(R.string.not_installed_google_map_msg);
			}else{
				if(mDetailBean == null){
					return;
				}
				double latitude = mDetailBean.getGoogleLatitude();
				double longitude = mDetailBean.getGoogleLongitude();
				String detailBeanName = mDetailBean.getName();
				
				// Zero or negative coordinates are treated as missing location data.
				if(latitude <= 0 || longitude <= 0){
					UtilToast.show(R.string.no_location_info);
				}else{		
					GoogleMapPoint gmPoint = new GoogleMapPoint();
					gmPoint.longitude = longitude;
					gmPoint.latitude = latitude;
					gmPoint.name =detailBeanName;
					
					// Only the text before the first "(" becomes the map label, so "West
					// Lake(Hangzhou)" becomes "West Lake".
					String[] split = detailBeanName.split("\\(");
					String name = split[0];
					String locStr = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
							+ latitude +","+longitude + "(" + name + ")";
					
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locStr));
					intent.addFlags(0);	  
					
	        	// Naming the Maps activity sends the VIEW intent straight to it rather than to an
	        	// app chooser.
	        	intent.setClassName(appActivityInfo.packageName, appActivityInfo.name);
					startActivity(intent); 
				}
			}
		}
	}
	
	private void showOfflinePoint() {
		String content = getResources().getString(R.string.offline_filter_point);
		String ok = getResources().getString(R.string.confirm);
		DialogUtils.showDialog("", content, false, ok
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				}, this);
	}

	/**
	 * Both fields are JSON arrays, and only a two-element array counts. A picSrc of
	 * ["s.jpg","b.jpg"] gives "s.jpg", but a two-element picInfoSrc such as ["x.jpg","y.jpg"]
	 * replaces that with "y.jpg".
	 */
	private String getBigPicPath(String picSrc,String picInfoSrc){
		String[] picSrcArr = null;
		String picPath = null;
		
		if(!StringUtils.isBlank(picSrc)){
			picSrcArr = converJsonToArray(picSrc);
		}
		
		if(picSrcArr != null && picSrcArr.length == 2){
			picPath = picSrcArr[0];
		}
		
		if(!StringUtils.isBlank(picInfoSrc)){
			picSrcArr = converJsonToArray(picInfoSrc);
			if(picSrcArr != null && picSrcArr.length == 2){
				picPath = picSrcArr[1];
			}
		}
		
		return picPath;
	}

	/**
	 * Returns null for blank input, invalid JSON or an empty array. Otherwise each non-null
	 * element becomes its toString, so ["a.jpg","b.jpg"] gives {"a.jpg","b.jpg"}.
	 */
	protected String[] converJsonToArray(String picSrc) {
		String[] picArray = null;
		String picJson = picSrc;
		if(StringUtils.isBlank(picJson)){
			return null;
		}
		
        try {
			JSONArray jsonArray  = new JSONArray(picJson);
			int nCount = jsonArray.length();
			if(nCount < 1){
				return null;
			}
			
			picArray = new String[nCount];
			for(int i=0; i<nCount; i++){
				
				Object objTemp = jsonArray.get(i);
				if(objTemp != null){
					picArray[i] = objTemp.toString();
				}
			}
			
		} catch (JSONException e) {
			picArray = null;
			e.printStackTrace();
		}
		
		return picArray;
	}
	
	private void initTitleView(String title){
		
		if(!StringUtils.isBlank(title)){
			TextView titleName = getTitleView();
			if(titleName != null){
				titleName.setText(title);
			}
		}
	}
	
	/**
	 * Shows the title bar's right view as the map button and sends its taps to onClick.
	 */
	private void initMapBtn(){
		ImageView mapBtn = getRightView();
		if(mapBtn != null){
			mapBtn.setImageResource(R.drawable.map_btn);
			mapBtn.setVisibility(View.VISIBLE);
			mapBtn.setOnClickListener(this);
		}
	}
	
	private void initTitleBar(String titleName){
		initTitleView(titleName);
		initMapBtn();
	}
	
	/**
	 * Runs for both network and local data. A null bean, which the base getDetailBeanById always
	 * returns offline, leaves the layout as inflated.
	 */
	private void initViews(){
		if(mDetailBean != null){
			initTitleBar(mDetailBean.getName());
			initPicView(mDetailBean.getPicPath());
			
			initTextView(mDetailBean.getName(), mNameView);
			initTextView(mDetailBean.getCategoryName(), mTypeView);
			// Rating and price are set whatever their values. The text setters, by contrast, leave
			// their view unchanged on empty input.
			mGradeView.setRating(mDetailBean.getGrade());
			
			initOtherDescView(mDetailBean.getOtherDesc());
			initBriefView(mDetailBean.getBrief());
			initAddressView(mDetailBean.getAddress());
			initPhoneView(mDetailBean.getPhone());
			initCommentView(mDetailBean.getComment());
			initTravelTipView(mDetailBean.getTravelTipBean());
			
			initPriceView(mDetailBean.getPrice());
			
			initOtherViews();
		}
	}
	
	protected void initOtherDescView(String desc){};
	
	protected void initOtherViews(){};
	
	private void initTextView(String text, TextView view){
		if(view != null){
			if(!TextUtils.isEmpty(text)){
				view.setText(text);
			}
		}
	}
	
	/**
	 * 获取小图片路径
	 */
	private String getSmallPicPath(String picSrc){
		
		String[] picSrcArr = null;
		String picPath = null;
		
		if(!StringUtils.isBlank(picSrc)){
			picSrcArr = converJsonToArray(picSrc);
			
			if(picSrcArr != null && picSrcArr.length == 2){
				picPath = picSrcArr[1];
			}
		}
		
		return picPath;
	}
	
	/**
	 * The same relative path forms both the server URL and the local cache file under
	 * PRODUCT_FILE_PATH. A missing path, or one that resolves outside that folder, falls back to
	 * the default background.
	 */
	protected void initPicView(String picSrc){
		String scenePicPath = getSmallPicPath(picSrc);
		if(scenePicPath == null){
			initDefaultPic();
		}
		else{
			String picPath = "http://mobile.guide-server.example:88/" + scenePicPath;
			String filePath = FileConstants.PRODUCT_FILE_PATH+scenePicPath;
			if(!isInProductFolder(filePath)){
				initDefaultPic();
				return;
			}
			AsyncImageLoad.getIntance().loadImage(picPath, filePath, mPicView, null);
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links before the prefix test. The separator added to the
	 * base means "/x/prod" does not accept "/x/product2/a.jpg", and any resolution error counts as
	 * outside.
	 */
	private static boolean isInProductFolder(String filePath) {
		try {
			String base = new File(String.valueOf(FileConstants.PRODUCT_FILE_PATH)).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void initDefaultPic() {
		mPicView.setBackgroundResource(mDefaultImgId);
	}
	
	private void initBriefView(String brief){
		if(brief != null && !"".equals(brief.trim())){
			mIntroduceView.setText(brief);
		} else {
			mIntroduceLayout.setVisibility(View.GONE);
		}
	}
	
	private void initAddressView(String address){
		if(StringUtils.isBlank(address)){
			mAddressView.setVisibility(View.GONE);
		}else{
			mAddressView.setText(address);
		}
	}
	
	/**
	 * Only the first comma-separated number is shown. It is prefixed with the label that call()
	 * later strips off.
	 */
	private void initPhoneView(String phoneNums){
		if(StringUtils.isBlank(phoneNums)){
			mPhoneView.setVisibility(View.GONE);
		}else{
			String[] phoneArray = phoneNums.split(",");
			if(phoneArray == null || phoneArray[0]==null){
				mPhoneView.setVisibility(View.GONE);
			}else{
				mPhoneView.setText(getResources().getString(R.string.phone)+phoneArray[0]);
			}
		}
	}
	
	/**
	 * The count fills the R.string.comment_tag format. This is called both from initViews and
	 * after returning from the complaint screen.
	 */
	private void initCommentView(int counts){
		String comment = getResources().getString(R.string.comment_tag);
		mCommentView.setText(String.format(comment,counts));
	}
	
	/**
	 * Hides the tips block when there is no bean or both traffic texts are empty. Otherwise it
	 * leaves the block as it is and sets no text, which subclasses do.
	 */
	protected void initTravelTipView(TravelTipBean travelTipBean) {
		if(travelTipBean == null){
			mTravelTipsLayout.setVisibility(View.GONE);
			return;
		}
		String tempStr = travelTipBean.getGoTraffic();
		String leaveStr =  travelTipBean.getBackTraffic();
		if(TextUtils.isEmpty(tempStr) && TextUtils.isEmpty(leaveStr)){
			mTravelTipsLayout.setVisibility(View.GONE);
		}
	}
	
	protected void initPassedParams(){
		mId = this.getIntent().getStringExtra(KEY_ID);
	}
	
	/**
	 * The merchant id travels as "mercId". The response comes back to this activity through
	 * onSuccess or onError.
	 */
	protected void loadNetworkData(){
		Request request = new Request();
		HashMap<String,Object> params = new HashMap<String, Object>();
		request.command = 8409;
		params.put("mercId", mId);
		params.put("resultType", "detail");
		request.params = params;
		Controller.getIntance().executeCommand(this, request, 4099);
	}
	
	protected void loadLocalData(){
		mDetailBean = getDetailBeanById(mId);
		
		initViews();
	}
	
	protected void initPriceView(String price) {
		PriceUtils.initPriceView(this, price, mPriceView, R.string.avgPrice);
	}
	
	protected DetailBean getDetailBeanById(String id){
		return null;
	}
	
	/**
	 * travelTipBean must not be null. The outbound and return texts are joined with no separator
	 * and put into R.string.traffic, and the result is "" when both are blank.
	 */
	protected String getTrafficContent(TravelTipBean travelTipBean){
		String goTraffic = null;
		String leaveTraffic = null;
		goTraffic = travelTipBean.getGoTraffic();
		leaveTraffic = travelTipBean.getBackTraffic();
		StringBuilder stringBuffer = new StringBuilder();
		if(goTraffic != null && !"".equals(goTraffic.trim())){
			stringBuffer.append(goTraffic);
		}
		
		if(leaveTraffic != null && !"".equals(leaveTraffic.trim())){
			stringBuffer.append(leaveTraffic);
		}
		String trafficContent = "";
		if(stringBuffer.length() > 0){
			trafficContent = String.format(getResources().getString(R.string.traffic), stringBuffer.toString());
		}
		
		return trafficContent;
	}

}
