/*
 * Stand-in for AMap search's AMapException (com.amap.api:search) and its result codes.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The code every search listener gets on success. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The code for a lookup that could not be made (no geocoding service or it failed). */
    public static final int CODE_AMAP_SERVICE_UNAVAILABLE = 1802;

    public AMapException(String message) {
        super(message);
    }
}
