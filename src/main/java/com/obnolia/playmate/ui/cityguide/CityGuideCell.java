/*
 * Fills an adapter view with fixed city-guide cells, each holding an icon, a title and a prepared
 * Intent that carries the current city from CityLocation, and starts that Intent when a cell is
 * tapped. Each call of addDefaultCell builds the cells anew, so their Intents hold the city read
 * at that moment, and resetAdapterView rebuilds them after the city changes. Cells left with
 * isOfflineClick true are blocked by a dialog when NetUtil reports no network.
 */
package com.obnolia.playmate.ui.cityguide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.base.CityLocation;
import com.obnolia.playmate.ui.cityguide.cells.CaterList;
import com.obnolia.playmate.ui.cityguide.cells.EntertainmentList;
import com.obnolia.playmate.ui.cityguide.cells.HotelList;
import com.obnolia.playmate.ui.cityguide.cells.ScenicList;
import com.obnolia.playmate.ui.cityguide.cells.ShopList;
import com.obnolia.playmate.ui.cityguide.cells.SpecialtyActivity;
import com.obnolia.playmate.ui.citytour.ActivityLists;
import com.obnolia.playmate.ui.citytour.cityguide.CityguideActivity;
import com.obnolia.playmate.ui.itinerary.SuggestActivity;

import java.util.ArrayList;
import java.util.List;

public class CityGuideCell implements AdapterView.OnItemClickListener{
	CityGuideAdapter mAdapter;
	AdapterView<ListAdapter> mAdapterView;
	CityLocation mLocation;
	/**
	 * The location must be set before addDefaultCell runs, since every cell reads its city from
	 * it.
	 */
	public CityGuideCell(AdapterView<ListAdapter> adapterView,
			CityLocation location) {
		super();
		mAdapterView = adapterView;
		this.mLocation = location;
		mAdapterView.setOnItemClickListener(this);
		mAdapter = new CityGuideAdapter(new ArrayList<CellMode>(), 
				mAdapterView.getContext());
		// The adapter starts empty and receives the cells through addMore before it is attached to
		// the view.
		mAdapter.addMore(addDefaultCell());
		mAdapterView.setAdapter(mAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CellMode _mode = mAdapter.getItem(position);
		// isOfflineClick defaults to true, so every cell except the ScenicList cell needs a
		// network connection to open.
		if(_mode.isOfflineClick && !NetUtil.checkNet()){
			String _msg = getContext().getString(R.string.no_local_data_point);
			String _ok = getContext().getString(R.string.confirm);
			DialogUtils.showDialog("", _msg, false, _ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			},mAdapter.getContext());
			return;
		}
		if (_mode != null && _mode.intent != null) {
			mAdapter.getContext().startActivity(_mode.intent);
		}
	}

	protected Context getContext() {
		return mAdapter.getContext();
	}
	
	public void resetAdapterView(){
		// Clearing first keeps the old cells, whose Intents hold the previous city, from staying
		// beside the new ones.
		mAdapter.clear();
		mAdapter.addMore(addDefaultCell());
	}
	/**
	 * add cell
	 */
	private List<CellMode> addDefaultCell(){
		ArrayList<CellMode> modes = new ArrayList<CellMode>();
		CellMode mode_0;
		
		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon1;
		mode_0.title = R.string.citytour_item_name1;
		mode_0.intent = new Intent(getContext(),CityguideActivity.class);
		// The screens differ in the extra they read: this cell and the last one use "cityId", the
		// list screens use "city_id", and SuggestActivity receives the whole City object.
		mode_0.intent.putExtra("cityId", mLocation.getCity().area_id);
		modes.add(mode_0);
		
		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon2;
		mode_0.title = R.string.citytour_item_name2;
		mode_0.isOfflineClick = false;
		mode_0.intent = new Intent(getContext(),ScenicList.class);
		mode_0.intent.putExtra("city_id", mLocation.getCity().area_id);
		modes.add(mode_0);
		
		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon3;
		mode_0.title = R.string.citytour_item_name3;
		mode_0.intent = new Intent(mAdapter.getContext(),SuggestActivity.class);
		mode_0.intent.putExtra("city", mLocation.getCity());
		modes.add(mode_0);
		
		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon4;
		mode_0.title = R.string.citytour_item_name4;
		mode_0.intent = new Intent(getContext(),ShopList.class);
		mode_0.intent.putExtra("city_id", mLocation.getCity().area_id);
		modes.add(mode_0);
		
		mode_0 = new CellMode();
		mode_0.title = R.string.citytour_item_name5;
		mode_0.resId = R.drawable.citytour_icon5;
		mode_0.intent = new Intent(getContext(),CaterList.class);
		mode_0.intent.putExtra("city_id", mLocation.getCity().area_id);
		modes.add(mode_0);
		
		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon6;
		mode_0.title = R.string.citytour_item_name6;
		mode_0.intent = new Intent(getContext(),HotelList.class);
		mode_0.intent.putExtra("city_id", mLocation.getCity().area_id);
		modes.add(mode_0);

		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon7;
		mode_0.title = R.string.citytour_item_name7;
		mode_0.intent = new Intent(getContext(),EntertainmentList.class);
		mode_0.intent.putExtra("city_id", mLocation.getCity().area_id);
		modes.add(mode_0);
		
		mode_0 = new CellMode();
		mode_0.resId = R.drawable.citytour_icon8;
		mode_0.title = R.string.citytour_item_name8;
		mode_0.intent = new Intent(getContext(),SpecialtyActivity.class);
		mode_0.intent.putExtra("city_id", mLocation.getCity().area_id);
		modes.add(mode_0);
		
		// The extra cell appears only when the city name contains the name that the default city
		// in CityLocation uses. With no located city, getCity returns that default, so eight cells
		// become nine.
		if(mLocation != null && mLocation.getCity() != null && mLocation.getCity().area_name.contains("苏州")){
			mode_0 = new CellMode();
			mode_0.title = R.string.citytour_item_name9;
			mode_0.resId = R.drawable.citytour_icon9;
			mode_0.intent = new Intent(getContext(), ActivityLists.class);
			mode_0.intent.putExtra("cityId", mLocation.getCity().area_id);
			modes.add(mode_0);
		}
		
		return modes;
	}
	
	private class CityGuideAdapter extends AbstractAdapter<CellMode>{

		public CityGuideAdapter(List<CellMode> data, Context context) {
			super(data, context);
		}

		@Override
		public View createView(int position, View convertView, ViewGroup parent,
				LayoutInflater inflater) {
			if (convertView == null) {
				// Inflating without a parent means the inflater does not apply the item root's
				// layout params; recycled views skip this step and are refilled below.
				convertView = inflater.inflate(R.layout.citytour_item, null);
			}
			ImageView _icon = (ImageView) convertView
					.findViewById(R.id.citytour_item_icon);
			// resId and title are resource ids, so both the image and the text are resolved from
			// resources here.
			_icon.setImageResource(getItem(position).resId);
			TextView _name = ((TextView) convertView.findViewById(R.id.citytour_item_name));
			_name.setText(getItem(position).title);
			return convertView;
		}
	}
}
