// Stand-in for the Baidu map SDK's TextureMapView: a plain view that draws a plain background
// with the map's lines, markers and device location over it. A tap on a marker goes to the
// marker listener, on the device location to the my-location listener, elsewhere to the map
// click listener with the tapped point; a drag moves the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TextureMapView extends View {
    private static final int BACKGROUND = 0xFFF2EFE9;
    static final double METRES_PER_DEGREE = 111320;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, while the SDK's onPause pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onViewSized();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : new ArrayList<>(map.overlays)) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                PointF previous = null;
                for (LatLng point : line.points) {
                    PointF p = toScreen(point);
                    if (previous != null) {
                        canvas.drawLine(previous.x, previous.y, p.x, p.y, paint);
                    }
                    previous = p;
                }
            }
        }
        for (Overlay overlay : new ArrayList<>(map.overlays)) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                if (icon != null && marker.position != null) {
                    PointF p = toScreen(marker.position);
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                }
            }
        }
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            PointF p = toScreen(new LatLng(data.latitude, data.longitude));
            MyLocationConfiguration config = map.myLocationConfiguration;
            float radius = (float) (data.accuracy / metresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(config != null ? config.accuracyCircleFillColor : 0x4D1A9BFC);
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(config != null ? config.accuracyCircleStrokeColor : 0x4D1A9BFC);
            canvas.drawCircle(p.x, p.y, radius, paint);
            Bitmap icon = config != null && config.customMarker != null ? config.customMarker.getBitmap(getContext()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF1A9BFC);
                canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    /**
     * Handles only a one-finger drag and a tap. The SDK's pinch and double-tap zoom gestures are
     * absent here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean begins = false;
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    begins = true;
                }
                if (dragging) {
                    LatLng target = fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                    lastX = event.getX();
                    lastY = event.getY();
                    map.moveTo(new MapStatus(target, map.status.zoom), BaiduMap.REASON_GESTURE, begins, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.moveTo(map.status, BaiduMap.REASON_GESTURE, false, true);
                } else {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null && map.onMyLocationClickListener != null) {
            PointF p = toScreen(new LatLng(data.latitude, data.longitude));
            if (Math.hypot(x - p.x, y - p.y) <= 24 * getResources().getDisplayMetrics().density
                    && map.onMyLocationClickListener.onMyLocationClick()) {
                return;
            }
        }
        List<Overlay> overlays = new ArrayList<>(map.overlays);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
            if (icon == null || marker.position == null) {
                continue;
            }
            PointF p = toScreen(marker.position);
            if (x >= p.x - icon.getWidth() / 2f && x <= p.x + icon.getWidth() / 2f
                    && y >= p.y - icon.getHeight() && y <= p.y) {
                if (map.onMarkerClickListener != null) {
                    map.onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /** About a metre a pixel at zoom 18, twice as many a level further out. */
    private double metresPerPixel() {
        return Math.pow(2, 18 - map.status.zoom);
    }

    /**
     * Uses a flat approximation around the centre, with longitude scaled by the cosine of the
     * centre's latitude. The SDK uses a Mercator projection instead, so points far from the centre
     * land away from where the SDK would place them.
     */
    private PointF toScreen(LatLng point) {
        LatLng centre = map.status.target;
        double mpp = metresPerPixel();
        double dx = (point.longitude - centre.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude));
        double dy = (point.latitude - centre.latitude) * METRES_PER_DEGREE;
        return new PointF((float) (getWidth() / 2.0 + dx / mpp), (float) (getHeight() / 2.0 - dy / mpp));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng centre = map.status.target;
        double mpp = metresPerPixel();
        double dx = (x - getWidth() / 2.0) * mpp;
        double dy = (getHeight() / 2.0 - y) * mpp;
        return new LatLng(centre.latitude + dy / METRES_PER_DEGREE,
                centre.longitude + dx / (METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude))));
    }
}
