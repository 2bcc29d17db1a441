/*
 * Stand-in for the AMap navigation SDK's AMapNaviListener (com.amap.api.navi), with the callbacks
 * the app handles.
 */
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorInfo);

    void onStartNavi(int type);
}
