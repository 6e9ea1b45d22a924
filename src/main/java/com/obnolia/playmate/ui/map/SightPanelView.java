/*
 * Shows a floating panel over the map with a sight's name, a play button and a detail button,
 * placed above that sight. show() turns the sight's map rectangle into view coordinates using the
 * zoom multiple and the visible-area rect, measures the panel and stores its top-left corner in
 * anchorPoint. onLayout() then lays the panel out at that point, and move() shifts the point as
 * the map is dragged. The play button goes through the application's audio service and the detail
 * button opens the sight detail activity.
 */
package com.obnolia.playmate.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.model.NormalSight;
import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.db.model.SpecialSight;
import com.obnolia.playmate.ui.OneByOneApplication;
import com.obnolia.playmate.ui.SightDetailActivity;

public class SightPanelView extends ViewGroup implements View.OnClickListener {
	private View panelView;
	private TextView textView;
	private ImageButton playBtn;
	private ImageButton detailBtn;
	
	/**
	 * Top-left corner of the panel, set by show() and shifted by move(); it is created in the
	 * constructor, so it is never null.
	 */
	private Point anchorPoint;
	private Context ctx;
	/**
	 * The audio service on this object may be null, and each use below checks it first.
	 */
	private OneByOneApplication mApp = (OneByOneApplication) OneByOneApplication.getIntance().getApplicationContext();

	private final String TAG = SightPanelView.class.getSimpleName();
	
	/**
	 * The sight last passed to show(); while it is null, move() does nothing.
	 */
	private Sight sight;
	
	public SightPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ctx = context;
		anchorPoint = new Point();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		panelView = inflater.inflate(R.layout.sight_panle_view, null);
		textView = (TextView) panelView.findViewById(R.id.scenic_name);
		
		playBtn = (ImageButton) panelView.findViewById(R.id.play_btn);
		detailBtn = (ImageButton) panelView.findViewById(R.id.details_btn);
		
		playBtn.setOnClickListener(this);
		detailBtn.setOnClickListener(this);

		// The panel is the only child, and onLayout positions it directly.
		addView(panelView);
	}
	
	/**
	 * Only the visibility changes; the sight and anchor are kept, so move() still shifts a hidden
	 * panel.
	 */
	public void dismiss() {
		if (View.VISIBLE == getVisibility()) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 展示该景点的悬浮view
	 * @param sight		景点对象
	 * @param rect		地图可视区域
	 * @param multiple	地图需要放大的倍数
	 */
	public void show(Sight sight, Rect rect, float multiple) {
		LogManager.logInfo(TAG, "panelView=" + panelView);
		
		this.sight = sight;
		setVisibility(View.VISIBLE);
		{
			// Special sights get neither button, and every other sight gets both.
			int status = sight instanceof SpecialSight ? View.GONE : View.VISIBLE;
			playBtn.setVisibility(status);
			detailBtn.setVisibility(status);
		}
		// A layer narrower than the display is drawn from its centring margin, where rect starts.
		anchorPoint.x = (int) ((sight.rectangX + sight.rectangW / 2) * multiple + (MapParams.MAP_WIDTH < MapParams.MAP_DISPLAY_WIDTH ? rect.left : -rect.left));
		// Gives the sight's scaled top edge, using the same margin rule vertically.
		anchorPoint.y = (int) (sight.rectangY * multiple + (MapParams.MAP_HEIGHT < MapParams.MAP_DISPLAY_HEIGHT ? rect.top : -rect.top));
		
		textView.setText(sight == null ? null : sight.name);
		// Measuring has to happen here because the next two lines and onLayout use the measured
		// width and height.
		measureView(panelView);
		// Centres the panel horizontally over the sight.
		anchorPoint.x = anchorPoint.x - panelView.getMeasuredWidth() / 2;
		// Puts the panel's bottom at the sight's vertical middle; for example, top 300, panel
		// height 80, rectangH 40 and multiple 2 give 300 - 80 + 40 = 260, so the bottom lands at
		// 340.
		anchorPoint.y = (int) (anchorPoint.y - panelView.getMeasuredHeight() + sight.rectangH * multiple / 2);
		
		// Only normal sights hand the sight and the play button to the audio service.
		if (sight instanceof NormalSight && mApp.mAudioService != null) {
			mApp.mAudioService.setShowSight(sight, playBtn);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The l/t/r/b arguments are ignored; the panel is always laid out at the anchor with its
		// measured size.
		if (anchorPoint != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			LogManager.logInfo(TAG, "density=" + density);
			
			int left = anchorPoint.x;
			int top = anchorPoint.y;
			int right = left + panelView.getMeasuredWidth();
			int bottom = top + panelView.getMeasuredHeight();

			LogManager.logInfo(TAG, "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
			panelView.layout(left, top, right, bottom);
		}
	}

	/**
	 * Measures the panel with no parent constraint. Width comes from getChildMeasureSpec with zero
	 * size and padding. Height is EXACTLY when the layout params give a positive height, and
	 * UNSPECIFIED otherwise, such as for wrap-content.
	 */
	private void measureView(View child){
	    ViewGroup.LayoutParams p = child.getLayoutParams();
	    if (p == null) {
	        p = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.FILL_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT);
	    }

	    int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
	            0 + 0, p.width);
	    int lpHeight = p.height;
	    int childHeightSpec;
	    if (lpHeight > 0) {
	        childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
	    } else {
	        childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    }
	    child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 悬浮的窗口跟随地图进行移动
	 * @param moveX
	 * @param moveY
	 */
	public void move(int moveX, int moveY) {
		// Subtracts the drag distance from the anchor; for example, an anchor x of 200 and a moveX
		// of 30 give 170.
		if (sight != null) {
			anchorPoint.x = anchorPoint.x - moveX;
			anchorPoint.y = anchorPoint.y - moveY;
			
			// Calls onLayout directly so the panel moves at once; the zero arguments do not matter
			// because onLayout ignores them.
			onLayout(true, 0, 0, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			playOrPause(v);
			break;
		case R.id.details_btn:
			enterDetailActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * 播放或暂停景点音频文件
	 * @param v
	 */
	private void playOrPause(View v) {
		LogManager.logInfo(TAG, "playOrPause()---> app.audioService=" + mApp.mAudioService);
		if (mApp.mAudioService == null) {
			return;
		}

		// Tells the service which button and which sight to act on before playback is toggled.
		mApp.mAudioService.registerView(v);
		mApp.mAudioService.setCurrentSight(sight);
		mApp.mAudioService.playOrPause();
	}
	
	/**
	 * 启动景点详情页面
	 */
	private void enterDetailActivity() {
		Intent intent = new Intent();
		// This putExtra only compiles if Sight is Serializable or Parcelable.
		intent.putExtra("sight", sight);
		intent.setClass(ctx, SightDetailActivity.class);
		ctx.startActivity(intent);
		
		dismiss();
	}
}
