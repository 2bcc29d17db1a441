/*
 * Stand-in for the AMap navigation SDK's AMapNaviStep (com.amap.api.navi.model), a step of a
 * route. The stand-in's routes are one straight walk with no turns, so a step holds nothing.
 */
package com.amap.api.navi.model;

public class AMapNaviStep {
}
