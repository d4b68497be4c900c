/*
 * Stand-in for AMap location's AMapLocation (com.amap.api:location): an Android Location with AMap's
 * error code and the address parts found for it.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No location permission granted. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String adCode = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1 = a satellite fix, 5 = a network (Wi-Fi) fix, as AMap numbers them. */
    public int getLocationType() {
        // Any provider other than GPS counts as Wi-Fi here; the SDK also reports other types, such
        // as 6 for a cell-tower fix.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The area code of the address: Android's geocoder gives its postal code here. */
    public String getAdCode() {
        return adCode;
    }

    void setAddressParts(String address, String city, String district, String street, String adCode) {
        this.address = address;
        this.city = city;
        this.district = district;
        this.street = street;
        this.adCode = adCode;
    }
}
