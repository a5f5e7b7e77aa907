// Stand-in for the AMap location SDK, which cannot be had here: the SDK and its location service are not available.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
