/*
 * Drop-down filter bar: each setFilter call fills one button and makes it visible, onClick opens
 * that button's choices in mList0 (and for filter 0 the small types in mList1), and onItemClick
 * records the pick, shows it on the button, closes the lists and informs that filter's listener.
 * mOpen tells onItemClick which filter the open list belongs to. Filter 0 keeps a big-type index
 * in mIndex[0] and a small-type index in mSubIndex.
 */
package com.obnolia.playmate.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolia.playmate.R;

/**
 * Filter bar of up to three buttons; each opens a drop-down list of its choices. Filter 0 picks
 * a big type, then one of its small types; filters 1 and 2 pick one row of equal-length arrays.
 */
public class FilterView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * value is the row of the values array, or the text when there is none.
	 */
	public interface OnFilterClickListener {
		void onFilterItemClick(String text, String id, String value);
	}

	/**
	 * bigType is "" for group value 0 (all); smallType is "" for a big type without small types.
	 */
	public interface onFilterClickListener2 {
		void onFilterItemClick(String bigTypeText, String bigType, String smallTypeText,
				String smallType, String showText);
	}

	/**
	 * 大分类：图标、名称、分类值，及其小分类的名称、ID、值数组资源（-1 表示没有）。The values
	 * array is not shown: the two-level listener has no value argument.
	 */
	public static class SpringModel {
		int icon;
		String text;
		int groupValue;
		int typeNames;
		int typeIds;

		public SpringModel(int icon, String text, int groupValue, int typeNames, int typeIds,
				int values) {
			this.icon = icon;
			this.text = text;
			this.groupValue = groupValue;
			this.typeNames = typeNames;
			this.typeIds = typeIds;
		}
	}

	private final Button[] mButtons = new Button[3];
	private final ListView mList0;
	private final ListView mList1;
	/** 筛选 1、2 的名称、ID、值 */
	private final String[][][] mRows = new String[3][][];
	/** 各筛选当前选中的行；筛选 0 为大分类 */
	private final int[] mIndex = new int[3];
	/**
	 * Index 0 is unused; filter 0 reports to mListener2.
	 */
	private final OnFilterClickListener[] mListeners = new OnFilterClickListener[3];
	private SpringModel[] mModels;
	private onFilterClickListener2 mListener2;
	/**
	 * Small-type row chosen within the big type at mIndex[0]; reset to 0 when a big type without
	 * small types is picked.
	 */
	private int mSubIndex;
	/** 小分类列表所属的大分类及其名称、ID */
	private int mGroup;
	/**
	 * Small-type names and ids of mGroup, read again every time showTypes runs; names are null
	 * when that big type has none.
	 */
	private String[] mTypeNames;
	private String[] mTypeIds;
	/** 展开的筛选，-1 为无 */
	private int mOpen = -1;

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.city_guide_filter, this, true);
		mButtons[0] = (Button) findViewById(R.id.button0);
		mButtons[1] = (Button) findViewById(R.id.button1);
		mButtons[2] = (Button) findViewById(R.id.button2);
		for (Button button : mButtons) {
			button.setOnClickListener(this);
		}
		mList0 = (ListView) findViewById(R.id.list0);
		mList1 = (ListView) findViewById(R.id.list1);
		mList0.setOnItemClickListener(this);
		mList1.setOnItemClickListener(this);
	}

	public void setFilter0(String title, int groupIndex, int index,
			onFilterClickListener2 listener, SpringModel... models) {
		mModels = models;
		mIndex[0] = groupIndex;
		mSubIndex = index;
		mListener2 = listener;
		showButton(0, title);
	}

	public void setFilter1(int names, int ids, int values, String title, int index,
			OnFilterClickListener listener) {
		setFilter(1, names, ids, values, title, index, listener);
	}

	public void setFilter2(int names, int ids, int values, String title, int index,
			OnFilterClickListener listener) {
		setFilter(2, names, ids, values, title, index, listener);
	}

	private void setFilter(int which, int names, int ids, int values, String title, int index,
			OnFilterClickListener listener) {
		// Row 0 holds names, row 1 ids, row 2 values; a values resource of -1 leaves row 2 null.
		mRows[which] = new String[][] { strings(names), strings(ids), strings(values) };
		mIndex[which] = index;
		mListeners[which] = listener;
		showButton(which, title);
	}

	private void showButton(int which, String title) {
		mButtons[which].setText(title);
		mButtons[which].setVisibility(VISIBLE);
	}

	/**
	 * Items of an array resource as text; an integer-array (distanceId) works too. -1 gives null.
	 */
	private String[] strings(int res) {
		if (res == -1) {
			return null;
		}
		TypedArray a = getResources().obtainTypedArray(res);
		String[] items = new String[a.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = a.getString(i);
		}
		// Recycling returns the TypedArray to the framework once its strings are copied.
		a.recycle();
		return items;
	}

	private ArrayAdapter<String> adapter(String[] texts, final int[] icons) {
		return new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, texts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// Icons align with texts by position; a null array passes 0, which draws no icon.
				view.setCompoundDrawablesWithIntrinsicBounds(icons == null ? 0 : icons[position], 0,
						0, 0);
				return view;
			}
		};
	}

	/**
	 * 点击筛选按钮：展开其列表，再次点击收起
	 */
	@Override
	public void onClick(View v) {
		// Only the three buttons are registered, so any view that is not button 0 or 1 is button
		// 2.
		int which = v == mButtons[0] ? 0 : v == mButtons[1] ? 1 : 2;
		if (mOpen == which) {
			close();
			return;
		}
		mOpen = which;
		if (which == 0) {
			String[] texts = new String[mModels.length];
			int[] icons = new int[mModels.length];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = mModels[i].text;
				icons[i] = mModels[i].icon;
			}
			mList0.setAdapter(adapter(texts, icons));
			// Shows the small types of the currently selected big type, with mSubIndex checked.
			showTypes(mIndex[0]);
		} else {
			mList0.setAdapter(adapter(mRows[which][0], null));
			mList1.setVisibility(GONE);
		}
		// Marks the current choice; for filter 0 that is the big type.
		mList0.setItemChecked(mIndex[which], true);
		mList0.setVisibility(VISIBLE);
	}

	private void showTypes(int group) {
		mGroup = group;
		mTypeNames = strings(mModels[group].typeNames);
		mTypeIds = strings(mModels[group].typeIds);
		if (mTypeNames == null) {
			mList1.setVisibility(GONE);
			return;
		}
		mList1.setAdapter(adapter(mTypeNames, null));
		// Browsing another big type shows its small types with none checked, since only the
		// selected group's mSubIndex is known.
		if (group == mIndex[0]) {
			mList1.setItemChecked(mSubIndex, true);
		}
		mList1.setVisibility(VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int which = mOpen;
		if (which != 0) {
			String[][] rows = mRows[which];
			mIndex[which] = position;
			// The filter's row and button text update before the listener runs.
			select(which, rows[0][position]);
			// A missing values array sends the name as value: names {"1km","3km"} with values -1
			// and a click on row 1 give value "3km".
			mListeners[which].onFilterItemClick(rows[0][position], rows[1][position],
					rows[2] == null ? rows[0][position] : rows[2][position]);
		} else if (parent == mList0 && mModels[position].typeNames != -1) {
			// 有小分类的大分类：先选小分类
			showTypes(position);
		} else {
			// Reached for a small-type click in mList1 or for a big type without small types in
			// mList0.
			boolean small = parent == mList1;
			SpringModel model = mModels[small ? mGroup : position];
			String smallText = small ? mTypeNames[position] : "";
			String show = small ? smallText : model.text;
			mIndex[0] = small ? mGroup : position;
			mSubIndex = small ? position : 0;
			select(0, show);
			// A groupValue of 0 or less is sent as ""; e.g. a small type at row 2 of a big type
			// with groupValue 5 sends "5" with that row's name and id, and the button shows the
			// name.
			mListener2.onFilterItemClick(model.text,
					model.groupValue > 0 ? String.valueOf(model.groupValue) : "", smallText,
					small ? mTypeIds[position] : "", show);
		}
	}

	private void select(int which, String text) {
		mButtons[which].setText(text);
		close();
	}

	/**
	 * Resets mOpen so the next button click opens a list rather than toggling it.
	 */
	private void close() {
		mOpen = -1;
		mList0.setVisibility(GONE);
		mList1.setVisibility(GONE);
	}
}
