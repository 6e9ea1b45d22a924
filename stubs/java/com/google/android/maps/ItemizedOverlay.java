// Stand-in for the missing Google Maps add-on (com.google.android.maps): draws a marker per item and reports taps.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private OnFocusChangeListener listener;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight(), d.getIntrinsicWidth() / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		listener = l;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = new Point();
		// The shadow flag is ignored in this stub, which draws only markers, unlike the Google
		// Maps add-on, which draws a marker shadow on the shadow pass.
		for (Item item : items) {
			mapView.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		Point t = mapView.toPixels(tapped, null);
		Point p = new Point();
		for (Item item : items) {
			mapView.toPixels(item.getPoint(), p);
			Rect bounds = marker.copyBounds();
			bounds.offset(p.x, p.y);
			if (bounds.contains(t.x, t.y)) {
				if (listener != null) {
					listener.onFocusChanged(this, item);
				}
				return true;
			}
		}
		return false;
	}
}
