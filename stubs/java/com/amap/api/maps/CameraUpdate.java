/*
 * Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps): where the map's centre moves to.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
