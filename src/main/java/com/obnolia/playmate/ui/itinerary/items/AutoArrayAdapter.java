/*
 * Backs a city auto-complete: CityFilter builds a filtered list on the filter thread from the full
 * list kept in cities, and publishResults swaps it into data, which createView reads; an empty
 * constraint restores the full list.
 */
package com.obnolia.playmate.ui.itinerary.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obnolia.playmate.db.model.City;
import com.obnolia.playmate.ui.base.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市自动补全的适配器：按城市名或拼音的开头过滤（输入 "su" 或 "苏" 都能找到苏州）。
 * 行布局的根必须是 TextView。
 */
public class AutoArrayAdapter extends AbstractAdapter<City> implements Filterable {

	private final int resource;
	/** 全部城市；data 是当前（过滤后）显示的城市 */
	private final List<City> cities;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private Filter filter;

	public AutoArrayAdapter(Context context, int resource, List<City> cities) {
		super(cities, context);
		this.resource = resource;
		this.cities = cities;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(resource, parent, false));
		view.setText(getItem(position).area_name);
		return view;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new CityFilter();
		}
		return filter;
	}

	private class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<City> list = cities;
			// Whitespace-only input passes this check but trims to "", which every non-null name
			// starts with, so all such cities are kept.
			if (constraint != null && constraint.length() > 0) {
				// The prefix is trimmed and lowercased; pinyin is lowercased too while the name is
				// compared as is, so typing "Su" finds pinyin "suzhou".
				String prefix = constraint.toString().trim().toLowerCase();
				list = new ArrayList<City>();
				for (City city : cities) {
					if ((city.area_name != null && city.area_name.startsWith(prefix))
							|| (city.pinyin != null && city.pinyin.toLowerCase().startsWith(prefix))) {
						list.add(city);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = list;
			results.count = list.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			data = (List<City>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				// No match invalidates the data set instead of reporting a change.
				notifyDataSetInvalidated();
			}
		}
	}
}
