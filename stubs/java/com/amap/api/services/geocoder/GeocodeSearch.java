/*
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): the served
 * SDK asks AMap's geocoding web service. This one holds no map data, so the reverse lookup makes
 * the address from the queried point. As the web service would, it answers a moment later
 * (LATENCY_MS), on the main thread, with code 1000 for success.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final int SUCCESS = 1000;
    public static final long LATENCY_MS = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        final String address = String.format(Locale.US, "纬度%.5f，经度%.5f附近",
                point.getLatitude(), point.getLongitude());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), SUCCESS);
                }
            }
        }, LATENCY_MS);
    }
}
