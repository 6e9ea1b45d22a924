/*
 * Marker overlay backed by a list: addOverlay appends an item and calls populate, after which the
 * base class reads the items back through size and createItem.
 */
package com.obnolia.playmate.core.googlemap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点标记：每个地点一个标记图标，点击由GoogleActivity的焦点监听处理
 */
public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> items = new ArrayList<OverlayItem>();

	public MapItemizedOverlay(Drawable defaultMarker, Context context) {
		// boundCenterBottom anchors the marker image at its bottom center on the point; the
		// context argument is not kept.
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
