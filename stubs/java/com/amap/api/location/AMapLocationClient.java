// Stand-in for the AMap location SDK, which cannot be had here: the SDK and its location service are not available.
// startLocation reports the platform's last known location (LocationManager) with its address from
// android.location.Geocoder, on the main thread; with no permission or no known location it reports an error
// (errorCode != 0, errorInfo). stopLocation drops a result still pending.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private int generation;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { if (option != null) this.option = option; }

    /**
     * Delivers one result per call whatever the option says: the AMap SDK keeps reporting at the
     * option's interval unless onceLocation is set. This stub never reads locationMode,
     * onceLocation or httpTimeOut.
     */
    public synchronized void startLocation() {
        final int gen = ++generation;
        new Thread(() -> {
            final AMapLocation result = locate();
            main.post(() -> {
                AMapLocationListener l;
                synchronized (AMapLocationClient.this) {
                    if (gen != generation) return;
                    l = listener;
                }
                if (l != null) l.onLocationChanged(result);
            });
        }, "AMapLocationClient").start();
    }

    public synchronized void stopLocation() { generation++; }

    public void onDestroy() { stopLocation(); listener = null; }

    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String p : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            }
        } catch (SecurityException e) {
            return error(AMapLocation.ERROR_NO_PERMISSION, "no location permission: " + e.getMessage());
        }
        if (best == null) {
            return error(AMapLocation.ERROR_NO_LOCATION, "no known location on this device");
        }
        AMapLocation loc = new AMapLocation(best);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    loc.setProvince(a.getAdminArea());
                    loc.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                    loc.setDistrict(a.getSubLocality());
                    loc.setPoiName(a.getFeatureName());
                    loc.setAoiName(a.getThoroughfare());
                    // The platform has no division code: the address's postal code stands in for it.
                    loc.setAdCode(a.getPostalCode());
                }
            } catch (Exception e) {
                loc.setErrorInfo("success (no address: " + e.getMessage() + ")");
            }
        }
        return loc;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation l = new AMapLocation("amap");
        l.setErrorCode(code);
        l.setErrorInfo(info);
        return l;
    }
}
