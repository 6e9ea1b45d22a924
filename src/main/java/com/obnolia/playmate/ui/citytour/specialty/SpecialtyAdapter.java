/*
 * Binds Specialty items to list rows that show an image, a name and an introduction, reusing
 * inflated rows through a ViewHolder kept in each view's tag.
 */
package com.obnolia.playmate.ui.citytour.specialty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.model.Specialty;
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecialtyAdapter extends AbstractAdapter<Specialty> {

	public SpecialtyAdapter(Context context, List<Specialty> datas) {
		super(datas, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag saves the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.specialty_list_item, null);
			holder.specialtyImage = (ImageView) convertView
					.findViewById(R.id.specialty_image);
			holder.specialtyName = (TextView) convertView
					.findViewById(R.id.specialty_name);
			holder.specialtyInfo = (TextView) convertView
					.findViewById(R.id.specialty_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Specialty specialty = getItem(position);

		// picSrc holds a JSON array, and only its second element, index 1, is used. It serves as
		// the relative path for both the download URL and the local cache file under
		// PRODUCT_FILE_PATH, so arrays with fewer than two entries load no image.
		if (null != specialty.picSrc
				&& !"".equalsIgnoreCase(specialty.picSrc)) {
			try {
				JSONArray jsonArray = new JSONArray(specialty.picSrc);

				if (jsonArray.length() > 1) {
					AsyncImageLoad.getIntance().loadImage(
							"http://mobile.tourguide.example:88/"
									+ jsonArray.get(1).toString(),
							FileConstants.PRODUCT_FILE_PATH
									+ jsonArray.get(1).toString(),
							holder.specialtyImage, null);
				}
			} catch (JSONException e) {
				// Malformed JSON only skips the image; the name and introduction are still set.
				e.printStackTrace();
			}
		}
		holder.specialtyName.setText(specialty.specialityName);
		holder.specialtyInfo.setText(specialty.introduction);
		return convertView;
	}

	private final class ViewHolder {
		public ImageView specialtyImage;
		public TextView specialtyName;
		public TextView specialtyInfo;
	}
}
