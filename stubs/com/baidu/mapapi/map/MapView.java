// Stand-in for the Baidu Map SDK (not served): the map view. It draws the overlays and the
// own location plainly around the map status target (no map tiles), and a tap on a marker goes
// to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing here, while the Baidu SDK's MapView pauses its map rendering.
     */
    public void onPause() {
    }

    /**
     * Only marks the view destroyed; the Baidu SDK's onDestroy releases the map and its resources.
     */
    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private LatLng center() {
        MapStatus status = map.getMapStatus();
        if (status.target != null) {
            return status.target;
        }
        MyLocationData data = map.getLocationData();
        if (data != null) {
            return new LatLng(data.latitude, data.longitude);
        }
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getPosition() != null) {
                return ((Marker) o).getPosition();
            }
        }
        return new LatLng(39.915, 116.404);
    }

    /** Screen position of a point (plain equirectangular projection). */
    private float[] toScreen(LatLng c, LatLng p) {
        // Degrees scale linearly at 256·2^zoom/360 px each, with no Mercator stretch in latitude
        // as on the Baidu SDK's map; zoom 12 gives about 2913 px per degree.
        float pxPerDegree = (float) (256.0 * Math.pow(2, map.getMapStatus().zoom) / 360.0);
        return new float[]{
                getWidth() / 2f + (float) (p.longitude - c.longitude) * pxPerDegree,
                getHeight() / 2f - (float) (p.latitude - c.latitude) * pxPerDegree};
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<>(map.getOverlays());
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF5F3F0);
        LatLng c = center();
        for (Overlay o : sortedOverlays()) {
            if (!o.isVisible()) {
                continue;
            }
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[]{12f, 8f}, 0f) : null);
                List<LatLng> pts = line.getPoints();
                for (int i = 1; i < pts.size(); i++) {
                    float[] a = toScreen(c, pts.get(i - 1));
                    float[] b = toScreen(c, pts.get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
                paint.setPathEffect(null);
            } else if (o instanceof Marker) {
                Marker marker = (Marker) o;
                if (marker.getPosition() == null) {
                    continue;
                }
                float[] p = toScreen(c, marker.getPosition());
                RectF box = markerBox(marker, p);
                if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                    canvas.drawBitmap(marker.getIcon().getBitmap(), null, box, null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFE53935);
                    canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2f, paint);
                }
            }
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            float[] p = toScreen(c, new LatLng(data.latitude, data.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF2681F3);
            canvas.drawCircle(p[0], p[1], 8f * getResources().getDisplayMetrics().density, paint);
        }
    }

    /** The icon's box, its bottom centre on the marker's point. */
    private RectF markerBox(Marker marker, float[] p) {
        float w;
        float h;
        if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
            w = marker.getIcon().getBitmap().getWidth();
            h = marker.getIcon().getBitmap().getHeight();
        } else {
            w = h = 16f * getResources().getDisplayMetrics().density;
        }
        return new RectF(p[0] - w / 2f, p[1] - h, p[0] + w / 2f, p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap on a marker is handled; dragging or pinching neither pans nor zooms, unlike
        // the Baidu SDK's MapView.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        LatLng c = center();
        List<Overlay> list = sortedOverlays();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof Marker) {
                Marker marker = (Marker) list.get(i);
                if (marker.isVisible() && marker.getPosition() != null
                        && markerBox(marker, toScreen(c, marker.getPosition())).contains(event.getX(), event.getY())) {
                    map.performMarkerClick(marker);
                    break;
                }
            }
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
