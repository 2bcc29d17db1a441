/*
 * Stand-in for the AMap SDK's AMap (com.amap.api.maps): the served SDK's renderer needs
 * Android-only native libraries and AMap's tile servers. This one keeps the markers, the camera
 * centre and the listeners, and turns taps on its MapView into map clicks through a flat
 * projection around the centre. As on AMap, a tap on a marker shows its info window and a tap on
 * the shown window is an info-window click.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    static final double DEGREES_PER_PIXEL = 0.0001;
    private static final float TOUCH_SLOP = 24;

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    Marker shownInfoWindow;
    LatLng target = new LatLng(0, 0);
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        shownInfoWindow = null;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    float x(LatLng latLng) {
        return (float) (view.getWidth() / 2f + (latLng.longitude - target.longitude) / DEGREES_PER_PIXEL);
    }

    float y(LatLng latLng) {
        return (float) (view.getHeight() / 2f - (latLng.latitude - target.latitude) / DEGREES_PER_PIXEL);
    }

    void tap(float x, float y) {
        for (Marker marker : markers) {
            if (Math.hypot(x(marker.getPosition()) - x, y(marker.getPosition()) - y) <= TOUCH_SLOP) {
                if (marker == shownInfoWindow && infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
                shownInfoWindow = marker;
                view.invalidate();
                return;
            }
        }
        shownInfoWindow = null;
        view.invalidate();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(new LatLng(target.latitude - (y - view.getHeight() / 2f) * DEGREES_PER_PIXEL,
                    target.longitude + (x - view.getWidth() / 2f) * DEGREES_PER_PIXEL));
        }
    }
}
