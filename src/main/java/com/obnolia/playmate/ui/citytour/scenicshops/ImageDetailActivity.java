/*
 * Full-screen, untitled view of one picture whose relative path comes in the "picSrc" extra. That
 * path is joined to the server URL and to the local product folder. The image loads only when the
 * local path resolves inside that folder, and otherwise the view stays empty.
 */
package com.obnolia.playmate.ui.citytour.scenicshops;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;

/**
 * 图片详情
 */
public class ImageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		
		String picPath = this.getIntent().getStringExtra("picSrc");
		ImageView imageView = (ImageView)findViewById(R.id.image);
		
		String picUrl = "http://mobile.guide-server.example:88/" + picPath;
		String filePath = FileConstants.PRODUCT_FILE_PATH+picPath;
		if(isInProductFolder(filePath)){
			AsyncImageLoad.getIntance().loadImage(picUrl, filePath, imageView, null);
		}
	}
	
	/**
	 * Same canonical-prefix check as in GuideDetailActivity: ".." segments cannot leave
	 * PRODUCT_FILE_PATH, and an IOException counts as outside.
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
}
