/*
 * Reads device and package facts through the application context and turns each null Android
 * returns into an empty string. getChannel reads the manifest's meta-data bundle, which is null
 * when the app declares none, and that case also gives an empty string.
 */
package app.util.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.app.viewmodels.StartupApplication

/** Device and app facts sent with requests: maker, a stable device id, version name and channel. */
object DeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    /** ANDROID_ID: stable for this app on this device. */
    @JvmStatic
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(StartupApplication.getContextDelegate().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getAppVersionName(): String = StartupApplication.getContextDelegate().let {
        // The lookup uses the running app's own package name with no flags; a null versionName
        // becomes an empty string.
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }

    /** The install channel, from the manifest's meta-data "CHANNEL". */
    @JvmStatic
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}
