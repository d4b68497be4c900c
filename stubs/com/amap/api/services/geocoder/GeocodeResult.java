/*
 * Stand-in for AMap search's GeocodeResult (com.amap.api:search): the app asks no forward geocoding
 * through GeocodeSearch, so none is ever made.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
