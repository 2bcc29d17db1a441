/*
 * Builds a debug string for the navigation object and a step object, but first asks the navigator
 * to plan a walking route from the current position to a point 0.1 degrees further north and east.
 */
package com.mivolia.goforawalk.tmp;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.mivolia.goforawalk.utils.CurrentLocation;

//测试类
public class test {

    AMapNavi aMapNavi;
    AMapNaviStep aMapNaviStep = new AMapNaviStep();

    @Override
    public String toString() {

        // Every call to toString starts a route calculation as a side effect, and the target is
        // offset in both axes, so 30.0,120.0 becomes 30.1,120.1.
        aMapNavi.calculateWalkRoute(new NaviLatLng(CurrentLocation.getPosition().getLatitude(),
                CurrentLocation.getPosition().getLongitude()),
                new NaviLatLng(CurrentLocation.getPosition().getLatitude()+0.1,
                CurrentLocation.getPosition().getLongitude()+0.1));


        return "test{" +
                "aMapNavi=" + aMapNavi +
                ", aMapNaviStep=" + aMapNaviStep +
                '}';
    }
}
