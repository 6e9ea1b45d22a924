/*
 * Base adapter holding a caller-supplied List and Context: getView delegates to the subclass's
 * createView with an inflater from that Context, and the mutators change the list in place or
 * replace it, then call notifyDataSetChanged so the attached list view redraws.
 */
package com.obnolia.playmate.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List&lt;T&gt;: subclasses build rows in createView; every change of the data
 * refreshes the list.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected List<T> data;
	protected Context context;

	public AbstractAdapter(List<T> data, Context context) {
		// The caller's list is kept, not copied, so clear, remove and addMore also change that
		// list.
		this.data = data;
		this.context = context;
	}

	public abstract View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, LayoutInflater.from(context));
	}

	@Override
	public int getCount() {
		// Null data shows an empty list, but getItem and the mutators dereference data directly.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return context.getResources();
	}

	/**
	 * 追加数据；null 不追加，但仍刷新
	 */
	public void addMore(List<T> list) {
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 替换全部数据
	 */
	public void changeData(List<T> list) {
		data = list;
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void remove(T item) {
		data.remove(item);
		notifyDataSetChanged();
	}

	public boolean hasContent(T item) {
		return data.contains(item);
	}
}
