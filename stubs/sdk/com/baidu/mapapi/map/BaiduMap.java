// Stand-in for the Baidu map SDK's BaiduMap: the map of a TextureMapView, kept as data (status,
// overlays, the device location and the listeners). Status changes are applied on the main
// thread after the call, as the SDK's animations end, and each change that moves the map is
// reported start, change, finish. In FOLLOWING mode new location data centres the map on it.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;
    /** Why the map moved: a gesture, or a call of the app. */
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    private final List<MapStatusUpdate> pending = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12);
    int mapType = MAP_TYPE_NORMAL;
    MyLocationConfiguration myLocationConfiguration;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    private boolean loaded;

    OnMapClickListener onMapClickListener;
    OnMarkerClickListener onMarkerClickListener;
    OnMapStatusChangeListener onMapStatusChangeListener;
    OnMyLocationClickListener onMyLocationClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        if (myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(new LatLng(data.latitude, data.longitude)).build()));
        }
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        // setMapStatus is queued and applied on the main looper just like animateMapStatus, and
        // reported with the developer-animation reason; in the Baidu SDK setMapStatus changes the
        // map without an animation.
        animateMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        pending.add(update);
        if (pending.size() == 1) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    applyPending();
                }
            });
        }
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            Overlay overlay = option.build();
            overlay.map = this;
            overlays.add(overlay);
            added.add(overlay);
        }
        view.invalidate();
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** Removes every overlay; the device location stays. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        this.onMyLocationClickListener = listener;
    }

    /** Called once the map view has its size; at once (on the main thread) if it already has. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyLoaded();
                }
            });
        }
    }

    void onViewSized() {
        if (!loaded) {
            loaded = true;
            notifyLoaded();
        }
    }

    private void notifyLoaded() {
        OnMapLoadedCallback callback = onMapLoadedCallback;
        onMapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    private void applyPending() {
        MapStatus next = status;
        for (MapStatusUpdate update : new ArrayList<>(pending)) {
            next = apply(next, update);
        }
        pending.clear();
        if (next.zoom != status.zoom || next.target.latitude != status.target.latitude
                || next.target.longitude != status.target.longitude) {
            moveTo(next, REASON_DEVELOPER_ANIMATION, true, true);
        }
    }

    /** Sets the status and tells the listener: start (when begun), change, finish (when ended). */
    void moveTo(MapStatus next, int reason, boolean begins, boolean ends) {
        status = next;
        view.invalidate();
        OnMapStatusChangeListener listener = onMapStatusChangeListener;
        if (listener == null) {
            return;
        }
        if (begins) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChangeStart(status, reason);
        }
        listener.onMapStatusChange(status);
        if (ends) {
            listener.onMapStatusChangeFinish(status);
        }
    }

    private MapStatus apply(MapStatus current, MapStatusUpdate update) {
        if (update.status != null) {
            LatLng target = update.status.target != null ? update.status.target : current.target;
            float zoom = Float.isNaN(update.status.zoom) ? current.zoom : update.status.zoom;
            return new MapStatus(target, clampZoom(zoom));
        }
        if (update.bounds != null) {
            LatLngBounds bounds = update.bounds;
            int width = view.getWidth() > 0 ? view.getWidth() : 1000;
            int height = view.getHeight() > 0 ? view.getHeight() : 1000;
            LatLng centre = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            double spanX = (bounds.northeast.longitude - bounds.southwest.longitude)
                    * TextureMapView.METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude));
            double spanY = (bounds.northeast.latitude - bounds.southwest.latitude) * TextureMapView.METRES_PER_DEGREE;
            double metresPerPixel = Math.max(spanX / width, spanY / height);
            float zoom = metresPerPixel <= 0 ? MAX_ZOOM : (float) Math.floor(18 - Math.log(metresPerPixel) / Math.log(2));
            return new MapStatus(centre, clampZoom(zoom));
        }
        return new MapStatus(current.target, clampZoom(current.zoom + update.zoomBy));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
