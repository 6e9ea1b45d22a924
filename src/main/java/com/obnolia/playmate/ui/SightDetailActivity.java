/*
 * Shows the sight passed in the intent under "sight" (its name, introduction and picture) and
 * links this screen to the application's audio service. A background thread hands the play button,
 * the progress bar and the sight to that service, then starts playback. The close button stops
 * playback and finishes the screen, minimize only finishes it, and the play button toggles
 * playback. Every audio call is made only after checkAudioService confirms that both mApp and its
 * service are present.
 */
package com.obnolia.playmate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.db.model.Sight;

public class SightDetailActivity extends SpeakerActivity implements View.OnClickListener{
	private final String TAG = SightDetailActivity.class.getSimpleName();

	private TextView mDescView, mTileView;
	private ImageButton mBtnPlay;
	private Sight mSight;
	private ImageView mImgView;
	private OneByOneApplication mApp;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sight_detail);
		
		ImageButton btnClose = (ImageButton)findViewById(R.id.close_btn);
		ImageButton btnMinimsize = (ImageButton)findViewById(R.id.minimize_btn);
		mBtnPlay = (ImageButton)findViewById(R.id.play_pause);
		
		
		
		mBtnPlay.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnMinimsize.setOnClickListener(this);

		mDescView = (TextView)findViewById(R.id.desc);
		
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_min);
		mDescView.setPadding(padding, padding, padding, padding);
		
		mTileView = (TextView)findViewById(R.id.sight_name);
		mImgView = (ImageView)findViewById(R.id.sight_img);
		mProgressBar = (ProgressBar)findViewById(R.id.play_progress_bar);

		// This reads the same "sight" key that SpeakerActivity.enterDetailActivity writes.
		mSight = (Sight)getIntent().getExtras().getParcelable("sight");
		
		LogManager.logInfo(TAG, "景点对象:"  + mSight);

		// Returning here leaves mApp null, so checkAudioService fails from then on and every
		// button that talks to the audio service does nothing.
		if (mSight == null) {
			LogManager.logWarn(TAG, "onCreate()----> sight is null!");
			return;
		}
		
		mApp = (OneByOneApplication)getApplication();
		

		LogManager.logInfo(TAG, "audioService=" + mApp.mAudioService);

		mTileView.setText(mSight.name);

		mDescView.setText(mSight.introduction);
		
		setBitmap();

		

		// The service calls run on a background thread in a fixed order: register the button and
		// progress bar, set the current sight, play, then setShowSight.
		new Thread() {
			@Override
			public void run() {
				

				if (checkAudioService()) {
					mApp.mAudioService.registerView(mBtnPlay); // 播放按钮与播放服务播放服务建立关联
					mApp.mAudioService.registerProgressBar(mProgressBar);

					// 详情页对象与音频播放服务建立关联关系
					mApp.mAudioService.setCurrentSight(mSight);
					mApp.mAudioService.play(); //开始播放
					
					//设置播放按钮当前运行的对象
					mApp.mAudioService.setShowSight(mSight, mBtnPlay);
				}
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:

			// Close stops playback before finishing, while minimize below only finishes, so audio
			// keeps playing after a minimize.
			if (checkAudioService())
				mApp.mAudioService.stop();
			finish();
			break;

		case R.id.minimize_btn:
			finish();
			break;
		case R.id.play_pause:
			if (checkAudioService())
				mApp.mAudioService.playOrPause();

			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置景点的图像对象
	 */
	private void setBitmap(){		
		//config image
		mImgView.setImageResource(R.drawable.default_image);
		// The remote URL and the local cache path share this relative path, so loadImage gets two
		// locations for the same picture; the default image set above is what shows until loading
		// completes.
		String picFilePath = FileUtils.getSightPicFilePath(mSight);
		String url = "http://images.example:88/" + picFilePath;		
		String filePath = FileConstants.PRODUCT_FILE_PATH + "/" + picFilePath;
		AsyncImageLoad.getIntance().loadImage(url, filePath, mImgView, null);
	}
	
	private boolean checkAudioService() {
		boolean result = true;

		// The result is true only when both the application and its audio service are non-null.
		if (mApp == null || mApp.mAudioService == null) {
			LogManager.logWarn(TAG, "checkAudioService()---> 音频播放服务没有启动........");
			result = false;
		}

		return result;
	}
}
