// Stand-in for the AMap location SDK, which cannot be had here: the SDK and its location service are not available.
// Request options; this stand-in reads isNeedAddress only.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation, onceLocationLatest, needAddress = true;
    private long httpTimeOut = 30000;

    public AMapLocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean b) { onceLocation = b; }
    public boolean isOnceLocationLatest() { return onceLocationLatest; }
    public void setOnceLocationLatest(boolean b) { onceLocationLatest = b; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean b) { needAddress = b; }
    public long getHttpTimeOut() { return httpTimeOut; }
    public void setHttpTimeOut(long ms) { httpTimeOut = ms; }
}
