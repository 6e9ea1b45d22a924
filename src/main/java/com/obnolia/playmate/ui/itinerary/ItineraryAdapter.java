/*
 * Backs a sectioned itinerary list in which each ItineraryRoute is one day and its routeItems are
 * that day's rows. A flat list position is mapped to a day by adding up the item counts of the
 * days before it. getCount, getSectionForPosition, getPositionForSection and getItem all walk
 * detail.itineraryRoutes this way, and the view binders and the click handler depend on them. Day
 * headers are drawn in one of two layouts, chosen by setHeadMode. Rows get a per-type icon and
 * time text, and they show edit and delete buttons only while an OnEditListener is set. Tapping a
 * row that has a real id opens ScenicOrShopsDetailActivity.
 */
package com.obnolia.playmate.ui.itinerary;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryRoute;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.ui.citytour.scenicshops.ScenicOrShopsDetailActivity;
import com.obnolia.playmate.ui.widget.SosUniversalAdapter;

public class ItineraryAdapter extends SosUniversalAdapter implements
		AdapterView.OnItemClickListener {

	Context context;

	/**
	 * Type 0 writes the date and the day text together into dayIndex, and any other value uses the
	 * dayIndex2 layout. Nothing is refreshed here, so the new mode only appears on rows bound
	 * afterwards.
	 */
	public void setHeadMode(int type) {
		this.type = type;
	}

	int type;

	ItineraryDetail detail;

	public OnEditListener getmEditListener() {
		return mEditListener;
	}

	/**
	 * Calls notifyDataSetChanged so every visible row adds or removes its edit and delete buttons
	 * at once. Passing null hides the buttons.
	 */
	public void setmEditListener(OnEditListener mEditListener) {
		this.mEditListener = mEditListener;
		notifyDataSetChanged();
	}

	OnEditListener mEditListener;

	/**
	 * Both callbacks receive the flat adapter position the row was bound with, counted across all
	 * days.
	 */
	public static interface OnEditListener {
		public void onEdit(int position);

		public void onDelete(int position);
	}

	public ItineraryAdapter(Context context, ItineraryDetail detail) {
		super();
		this.context = context;
		this.detail = detail;
	}

	@Override
	protected void onNextPageRequested(int page) {

	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		// The day is found from the row's own position, so the header always names the day that
		// row belongs to.
		if (displaySectionHeader) {
			view.findViewById(R.id.days).setVisibility(View.VISIBLE);
			final ItineraryRoute section = (ItineraryRoute) getSections()[getSectionForPosition(position)];
			if (type == 0) {
				((TextView) view.findViewById(R.id.dayIndex)).setText(section.scheduleDate
						+ " "
						+ context.getResources().getString(R.string.someDays,
								section.dayIndex));
				view.findViewById(R.id.dayIndex2).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.dayIndex2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.dayIndex).setVisibility(View.GONE);
				TextView dayIndex2_1 = (TextView) view
						.findViewById(R.id.dayIndex2_1);
				dayIndex2_1.setText(view.getResources().getString(
						R.string.itinerary_detail_head_2,
						section.scheduleDate, section.dayIndex));

			}

		} else {
			view.findViewById(R.id.days).setVisibility(View.GONE);
		}
	}

	public static class Holder {
		public TextView name;
		public TextView date;
		public TextView time;
		public TextView time2;
		public ImageView icon;
		public ImageView see;
		public TextView remark;
	}

	/**
	 * Holds the position given at bind time. getAmazingView creates a fresh listener on every
	 * bind, so a recycled row never reports the position of its earlier item.
	 */
	class onEditerClick implements View.OnClickListener {
		int position;
		OnEditListener editerClick;

		public onEditerClick(int position, OnEditListener editerClick) {
			this.position = position;
			this.editerClick = editerClick;
		}

		@Override
		public void onClick(View v) {
			editerClick.onEdit(position);
		}
	}

	/**
	 * Reuses the stored position and listener and only sends the click to onDelete instead of
	 * onEdit.
	 */
	class onDeleteClick extends onEditerClick {

		public onDeleteClick(int position, OnEditListener editerClick) {
			super(position, editerClick);
		}

		@Override
		public void onClick(View v) {
			editerClick.onDelete(position);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView,
			ViewGroup parentView) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itinerary_detail_item, null, false);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.time2 = (TextView) convertView.findViewById(R.id.time2);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.see = (ImageView) convertView.findViewById(R.id.see);
			convertView.setTag(holder);
		}
		// A new view stores its Holder as its tag just above, so this lookup also works for a
		// freshly inflated view.
		holder = (Holder) convertView.getTag();
		RouteItem item = (RouteItem) getItem(position);

		// item types: 1 food, 2 shopping, 3 fun, 4 hotel, 5 scenic, 6 travel, 7 others
		if (item.itemType == 1) {
			holder.icon.setImageResource(R.drawable.add_edt);
		} else if (item.itemType == 2) {
			holder.icon.setImageResource(R.drawable.add_shop);
		} else if (item.itemType == 3) {
			holder.icon.setImageResource(R.drawable.add_amuse);
		} else if (item.itemType == 4) {
			holder.icon.setImageResource(R.drawable.add_hotel);
		} else if (item.itemType == 5) {
			holder.icon.setImageResource(R.drawable.add_scenic);
		} else if (item.itemType == 6) {
			holder.icon.setImageResource(R.drawable.traffic_air_icon);
		} else if (item.itemType == 7) {
			holder.icon.setImageResource(R.drawable.add_event);
		}
		// The "see" icon appears only for non-travel items whose trimmed id is non-empty and is
		// not "-1" or "0".
		if (item.itemType != 6
				&& !TextUtils.isEmpty(item.id)
				&& !"-1".equals(item.id.trim())
				&& !"0".equals(item.id.trim())) {
			convertView.findViewById(R.id.see).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.see).setVisibility(View.GONE);
		}
		if (mEditListener != null) {
			convertView.findViewById(R.id.edite_btn).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.edite_btn).setOnClickListener(
					new onEditerClick(position, mEditListener));
			convertView.findViewById(R.id.delete_btn).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.delete_btn).setOnClickListener(
					new onDeleteClick(position, mEditListener));
		} else {
			convertView.findViewById(R.id.edite_btn).setVisibility(View.GONE);
			convertView.findViewById(R.id.delete_btn).setVisibility(View.GONE);
		}

		Resources res = context.getResources();
		// Made visible first because a recycled view may come from a row that hid it; the default
		// branch below hides it again.
		holder.time2.setVisibility(View.VISIBLE);
		final ItineraryRoute section = (ItineraryRoute) getSections()[getSectionForPosition(position)];
		String msg = validString(section.scheduleDate);
		// Hotel rows show check-in as the day's date plus startTime, and check-out as specialDate
		// plus specialTime.
		if (item.itemType == 4) {

			msg = res.getString(R.string.itinerary_detail_hotel_check_in, msg,
					validString(item.startTime));
			holder.time.setText(msg);
			msg = res.getString(R.string.itinerary_detail_hotel_check_out,
					validString(item.specialDate),
					validString(item.specialTime));
			holder.time2.setText(msg);

		} else if (item.itemType == 6) {

			// The departure line is built from the start city, the day's date and startTime. The
			// arrival line uses the arrival city with specialDate and specialTime.
			msg = res.getString(R.string.itinerary_detail_travel_start,
					validString(item.startCityName), msg,
					validString(item.startTime));
			holder.time.setText(msg);
			msg = res.getString(R.string.itinerary_detail_travel_end,
					validString(item.arrivalCityName),
					validString(item.specialDate),
					validString(item.specialTime));
			holder.time2.setText(msg);

			// subItemType 1 keeps the air icon set above, 2 switches to the train icon, and any
			// other value switches to the generic traffic icon. item.name is rebuilt on the model
			// from tripsNum on each bind, so the prefix never piles up.
			String jinPre = "";
			if (item.subItemType == 1L) {
				jinPre = "航班 : ";
			} else if (item.subItemType == 2L) {
				jinPre = "车次 : ";
				holder.icon.setImageResource(R.drawable.traffic_train_icon);
			} else {
				jinPre = "班次 : ";
				holder.icon.setImageResource(R.drawable.traffic_other_icon);
			}
			item.name = jinPre + item.tripsNum;
		} else {
			holder.time2.setVisibility(View.GONE);
			// tourTime must be "hours:minutes" in digits. For example, "2:30" gives 2小时30分钟,
			// "0:45" gives 45分钟, and "0:0" passes an empty string to itinerary_days. A digit run
			// too large for an int makes parseInt throw NumberFormatException.
			if (!TextUtils.isEmpty(item.tourTime)
					&& item.tourTime.matches("[0-9]{1,}:[0-9]{1,}")) {
				msg = "";
				String[] datas = item.tourTime.split(":");
				for (int i = 0; i < datas.length; i++) {
					int j = Integer.parseInt(datas[i]);
					if (j > 0 && i == 0) {
						msg += j + "小时";
					}
					if (j > 0 && i == 1) {
						msg += j + "分钟";
					}
				}
				holder.time.setText(context.getResources().getString(
						R.string.itinerary_days, msg));
			} else {
				holder.time.setText("");
			}
		}

		holder.name.setText(item.name);
		holder.remark.setText(item.remark);
		holder.date
				.setText(TextUtils.isEmpty(item.startTime) ? "" : item.startTime);

		return convertView;
	}

	/**
	 * Maps null or empty to "" so the format strings never print "null".
	 */
	public String validString(String data) {
		return TextUtils.isEmpty(data) ? "" : data;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Shifts the position back by one for the list's header row and clamps it at zero or more;
		// for example, 0 becomes -1 and is clamped to 0.
		position = Math.max(0, Math.min(position - 1, getCount()));
		final ItineraryRoute section = (ItineraryRoute) getSections()[getSectionForPosition(position)];
		if (type == 0) {
			((TextView) header.findViewById(R.id.dayIndex)).setText(section.scheduleDate
					+ " "
					+ context.getResources().getString(R.string.someDays,
							section.dayIndex));
		} else {
			TextView dayIndex2_1 = (TextView) header
					.findViewById(R.id.dayIndex2_1);
			dayIndex2_1.setText(header.getResources().getString(
					R.string.itinerary_detail_head_2, section.scheduleDate,
					section.dayIndex));
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps section into the valid range, then adds up the sizes of the days before it. With
		// day sizes [3,2,4], section 2 returns 5. With no days the loop does not run and 0 is
		// returned.
		int pos = 0;
		if (section < 0) {
			section = 0;
		}

		if (section >= detail.itineraryRoutes.size()) {
			section = detail.itineraryRoutes.size() - 1;
		}

		for (int i = 0; i < detail.itineraryRoutes.size(); i++) {
			if (section == i) {
				return pos;
			}
			pos = pos + detail.itineraryRoutes.get(i).routeItems.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// With day sizes [3,2,4], position 4 falls in [3,5) and returns day 1. Positions below 0
		// or at getCount() and above return -1, and callers use the result directly as an index,
		// so they must pass an in-range position.
		int pos = 0;
		for (int i = 0; i < detail.itineraryRoutes.size(); i++) {
			if (position >= pos
					&& position < detail.itineraryRoutes.get(i).routeItems
							.size() + pos) {
				return i;
			}
			pos = pos + detail.itineraryRoutes.get(i).routeItems.size();
		}

		return -1;
	}

	@Override
	public ItineraryRoute[] getSections() {
		return detail.itineraryRoutes
				.toArray(new ItineraryRoute[detail.itineraryRoutes.size()]);
	}

	@Override
	public int getCount() {
		int count = 0;
		// Only this method allows itineraryRoutes to be null; the other lookups read it without
		// checking.
		if (detail.itineraryRoutes == null) {
			return count;
		}
		for (ItineraryRoute route : getSections()) {
			count = count + route.routeItems.size();
		}
		return count;
	}

	@Override
	public RouteItem getItem(int position) {
		// Turns the flat position into an index inside its day. With day sizes [3,2,4], position 4
		// is in day 1, which starts at 3, so it returns item 1 of that day.
		int sectionIndex = getSectionForPosition(position);
		ItineraryRoute route = detail.itineraryRoutes.get(sectionIndex);
		int index = position - getPositionForSection(sectionIndex);
		return route.routeItems.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has a header view, so item positions are shifted by one
		position = position - 1;
		// This bounds check keeps getItem inside 0..getCount()-1 after the header shift.
		if (getCount() >= 0 && getCount() > position && position >= 0) {
			final RouteItem item = getItem(position);
			// Only item types up to 5 with a trimmed id that is non-empty and not "-1" or "0" open
			// the detail screen; travel and other items are ignored.
			if (item.itemType <= 5 && !TextUtils.isEmpty(item.id)
					&& !"-1".equals(item.id.trim())
					&& !"0".equals(item.id.trim())) {
				Intent i = new Intent(context,
						ScenicOrShopsDetailActivity.class);
				i.putExtra("dataId", item.id);
				// Scenic items send the scenic label, while types 1–4 all send the shops label and
				// differ only in their placeholder drawable.
				if (item.itemType == 5) {
					i.putExtra("cityItemType", context.getResources().getString(R.string.scenic));
					i.putExtra("defaultDrawable",R.drawable.scenic_small_icon);
				} else if (item.itemType == 2) {
					i.putExtra("cityItemType", context.getResources().getString(R.string.shops));
					i.putExtra("defaultDrawable",R.drawable.shopping_small_icon);
				} else if (item.itemType == 1) {
					i.putExtra("cityItemType", context.getResources().getString(R.string.shops));
					i.putExtra("defaultDrawable",R.drawable.catering_small_icon);
				}else if (item.itemType == 3) {
					i.putExtra("cityItemType", context.getResources().getString(R.string.shops));
					i.putExtra("defaultDrawable",R.drawable.entertainment_small_icon);
				}else if (item.itemType == 4) {
					i.putExtra("cityItemType", context.getResources().getString(R.string.shops));
					i.putExtra("defaultDrawable",R.drawable.hotel_small_icon);
				}
				i.putExtra("cityItemName", item.name);

				context.startActivity(i);
			}
		}
	}
}
