/*
 * Decides whether the device has a network link by inspecting the active network. It uses
 * NetworkCapabilities from API 23 onward and the older NetworkInfo below that. It takes the
 * application context, so callers need no Context.
 */
package com.tools.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.app.viewmodels.StartupApplication

/** True when the active network is Wi-Fi, cellular or Ethernet (body as in WatermarkActivity.isInternetAvailable). */
fun isInternetAvailable(): Boolean {
    val connectivityManager = StartupApplication.getContextDelegate().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (connectivityManager != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Only the transport type is checked, not validation, so a connected Wi-Fi without a
            // route to the internet still counts.
            if (capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        )) {
                return true
            }
        }
    } else {
        if (connectivityManager != null) {
            val networkInfo = connectivityManager.activeNetworkInfo
            // Below API 23, Ethernet is not among the accepted types.
            if (networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)) {
                return true
            }
        }
    }
    // No connectivity service, no active network or any other transport ends here with false.
    return false
}
