/*
 * Map overlay that draws a route as one connected polyline. The constructor fixes a translucent
 * blue, round-jointed stroke. draw re-projects every GeoPoint to screen pixels on each call, so
 * the line follows panning and zoom.
 */
package com.obnolia.playmate.core.googlemap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

/**
 * 驾车路线：依次连接路线上的各点
 */
public class LineItemizedOverlay extends Overlay {

	private List<GeoPoint> points;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineItemizedOverlay(List<GeoPoint> points) {
		this.points = points;
		paint.setColor(Color.BLUE);
		paint.setAlpha(160);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Path path = new Path();
		Point p = new Point();
		// The first point starts the path and each later point extends it; an empty list draws an
		// empty path.
		for (int i = 0; i < points.size(); i++) {
			mapView.toPixels(points.get(i), p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		canvas.drawPath(path, paint);
	}
}
