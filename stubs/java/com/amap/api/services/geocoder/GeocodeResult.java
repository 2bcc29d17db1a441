/*
 * Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): the result of
 * a forward lookup, which the app never asks for.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
