/*
 * Stand-in for the AMap navigation SDK's AMapNavi (com.amap.api.navi): the served engine needs
 * Android-only native libraries, a GPS device and AMap's route servers. This one works out a
 * walking route as the straight line between the two points, reports it to the listeners on the
 * main thread as AMap does, and starts navigation on it.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static final double EARTH_RADIUS = 6371000;
    private static final int ERROR_INVALID_POINT = 6;
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateWalkRoute(final NaviLatLng from, final NaviLatLng to) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Math.abs(from.getLatitude()) > 90 || Math.abs(to.getLatitude()) > 90) {
                    for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                        listener.onCalculateRouteFailure(ERROR_INVALID_POINT);
                    }
                    return;
                }
                naviPath = new AMapNaviPath(from, to, (int) Math.round(distance(from, to)));
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    public boolean startNavi(int naviType) {
        if (naviPath == null) {
            return false;
        }
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onStartNavi(naviType);
        }
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    //两点间的大圆距离（米）
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
