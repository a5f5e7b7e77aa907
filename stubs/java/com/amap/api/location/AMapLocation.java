// Stand-in for the AMap location SDK, which cannot be had here: the SDK and its location service are not available.
// A location fix with its place names; errorCode 0 means success, otherwise errorInfo says why there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_LOCATION = 13;

    private int errorCode;
    private String errorInfo = "success";
    private String province, city, district, poiName, aoiName, adCode;

    public AMapLocation(String provider) { super(provider); }

    public AMapLocation(Location l) { super(l); }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getProvince() { return province; }
    public void setProvince(String v) { province = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getDistrict() { return district; }
    public void setDistrict(String v) { district = v; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String v) { poiName = v; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String v) { aoiName = v; }
    /** AMap's administrative-division code; the platform geocoder has none, so the client gives the postal code. */
    public String getAdCode() { return adCode; }
    public void setAdCode(String v) { adCode = v; }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lat=" + getLatitude()
                + ", lon=" + getLongitude() + ", province=" + province + ", city=" + city + ", district=" + district + "}";
    }
}
