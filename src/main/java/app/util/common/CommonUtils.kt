/*
 * Top-level helpers used across screens. Click throttling keeps each view's last tap time and
 * delay as view tags, which checkFastClick reads and updates. requestPermissions chains a
 * PermissionDialog, PermissionRequester and a reused LosePermissionDialog held in a file field, or
 * sends the user to settings screens whose results return under the codes below. The ad and reward
 * flows check the PlateTools switches and pair each video request with a 5000 ms fallback on a
 * shared main-looper handler. The rest covers bitmap, storage, memory, text and view chores.
 */
package app.util.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.MediaStore
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import app.ad.common.base.dialog.luck.LuckDialog
import app.media.common.file.scan.MediaHelper
import app.permission.common.PermissionRequester
import app.util.common.SpUtils as SpStore
import app.widget.pin.WidgetPinner
import com.androidx.plate.PlateTools
import com.androidx.provider.R
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.utils.PlateMmkvUtils
import com.androidx.utils.PlateStringUtils
import com.app.viewmodels.StartupApplication
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.xd.callshow.service.ForegroundService
import com.welnebex.dialog.LoginDialog
import com.welnebex.dialog.LosePermissionDialog
import com.welnebex.dialog.PermissionDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import kotlin.math.ceil

/**
 * Lives beyond the call that sets it. requestPermissions compares its mContext and code with the
 * current request, and getPermissionDialog and setPermissionDialog let other code read or replace
 * it.
 */
private var permissionDialog: LosePermissionDialog? = null
/**
 * getStoragePermissions and getCameraPermissions return these same array objects, so a change one
 * caller makes is seen by every later caller.
 */
private val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
/**
 * Results from settings screens opened here return to the activity's onActivityResult under these
 * codes.
 */
private const val permissionRequestCode = 1111
private const val settingsRequestCode = 105

/**
 * These are three separate main-looper handlers, so removeCallbacksAndMessages(null) on one leaves
 * the others' posts pending.
 */
private val uiHandler = Handler(Looper.getMainLooper())
/**
 * Returned by getAdHandler and used by showLuckAd and showLuckDialog for their 5000 ms fallbacks.
 */
private val adHandler = Handler(Looper.getMainLooper())
/**
 * Returned by getMainHandler and used by showRewardDialog and showDismissAd for their fallbacks.
 */
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Flag 0 asks only for the basic package fields, such as version name and code, without component
 * or signature lists. The exception is declared so Java callers must handle it.
 */
@Throws(PackageManager.NameNotFoundException::class)
fun getPackageInfo(context: Context): PackageInfo {
    return context.packageManager.getPackageInfo(context.packageName, 0)
}

/**
 * This only stores the delay. It takes effect for listeners that go through checkFastClick.
 */
fun <T : View> T.withClickDelay(delay: Long = 600L): T {
    this.clickDelay = delay
    return this
}

// The JVM names keep these accessors apart from getLastClickTime/setLastClickTime below.
private var View.lastClickTime: Long
    /**
     * A view with no tag reads -601. A click measured against it always passes, because the
     * current time in ms is far beyond any delay.
     */
    @JvmName("lastClickTimeTag") get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601L
    @JvmName("lastClickTimeTag") set(value) { setTag(1123460103, value) }

private var View.clickDelay: Long
    /**
     * An untagged view reads 600, the same default as withClickDelay and
     * setClickListenerWithDelay.
     */
    @JvmName("clickDelayTag") get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600L
    @JvmName("clickDelayTag") set(value) { setTag(1123461123, value) }

/**
 * The unchecked cast holds because the listener is set on the receiver itself, so the clicked view
 * is always that T.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // This listener applies no click delay.
    setOnClickListener { block(it as T) }
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.setClickListenerWithDelay(delay: Long = 600L, block: (T) -> Unit) {
    // This overwrites any delay set by withClickDelay. For example, withClickDelay(1000) followed
    // by setClickListenerWithDelay { } leaves 600.
    clickDelay = delay
    setOnClickListener {
        if (checkFastClick(this)) {
            block(it as T)
        }
    }
}

fun checkFastClick(view: View): Boolean {
    val now = System.currentTimeMillis()
    // The last-click time is updated even when the click is rejected, so steady tapping faster
    // than the delay keeps being blocked. With a 600 ms delay, taps at 0, 500 and 1000 ms: the
    // first passes, the second fails (500 < 600), and the third also fails because it is measured
    // from 500.
    val delta = now - view.lastClickTime
    // The test is >=, so a gap of exactly the delay passes: with 600 ms, taps at 0 and 600 both
    // run.
    val ok = delta >= view.clickDelay
    view.lastClickTime = now
    return ok
}

/* =========================
 * Permission helpers
 * ========================= */

// Type 2 asks for all-files access, type 4 additionally for the write-settings permission.
fun requestPermissions(
    activity: FragmentActivity,
    permissions: Array<String>,
    requestCode: Int = 1,
    callback: (() -> Unit)? = null
) {
    // On API 30 and above, codes 2 and 4 open system settings screens instead of the runtime
    // dialog. Below API 30 they fall through to the runtime request path.
    if (requestCode == 2 || requestCode == 4) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.R) {
            if (requestCode == 2) {
                if (sdkInt >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    val dialog = PermissionDialog(activity, requestCode)
                    dialog.setOnClickAgree(object : PermissionDialog.OnClickListen {
                        @SuppressLint("CheckResult")
                        override fun onClick() {
                            // This action opens the list of all apps for all-files access, not
                            // this app's own toggle, so the user has to pick the app there.
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            // The callback is not run on this path. The result arrives in the
                            // activity's onActivityResult under getPermissionRequestCode().
                            activity.startActivityForResult(intent, getPermissionRequestCode())
                        }
                    })
                    dialog.show()
                    return
                }
                // All-files access is already held, so the callback runs at once. The permissions
                // array is never checked on this path.
                callback?.invoke()
                return
            }
            // && binds tighter than ||, so this reads (R and not storage manager) or not allowed
            // to write settings.
            if (sdkInt >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager() ||
                !Settings.System.canWrite(activity)
            ) {
                // One dialog object serves both steps. Which screen an agree opens is decided at
                // tap time, not when the dialog is built.
                val dialog = PermissionDialog(activity, requestCode)
                dialog.setOnClickAgree(object : PermissionDialog.OnClickListen {
                    @SuppressLint("CheckResult")
                    override fun onClick() {
                        // Code 4 asks for all-files access first. The write-settings screen is
                        // offered only once that is granted, on a later agree.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                            !Environment.isExternalStorageManager()
                        ) {
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            activity.startActivityForResult(intent, getPermissionRequestCode())
                        } else {
                            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            // The package URI opens the write-settings toggle for this app
                            // directly.
                            intent.data = Uri.parse("package:" + activity.packageName)
                            activity.startActivityForResult(intent, getSettingsRequestCode())
                        }
                    }
                })
                dialog.show()
                return
            }
            // Both special accesses are already held, so the callback runs at once without
            // checking the permissions array.
            callback?.invoke()
            return
        }
    }

    // This check is reached by every code other than 2 and 4 on any API level, and by codes 2 and
    // 4 below API 30.
    val hasPermission = if (requestCode == 4) {
        hasPermissions(*permissions) && Settings.System.canWrite(activity)
    } else {
        hasPermissions(*permissions)
    }

    if (!hasPermission) {
        // The PermissionDialog is shown first. Only its agree action starts the runtime request.
        PermissionDialog(activity, requestCode).apply {
            setOnClickAgree(object : PermissionDialog.OnClickListen {
                @SuppressLint("CheckResult")
                override fun onClick() {
                    // request folds all permissions into one result, so one denial out of several
                    // counts as a denial and leads to LosePermissionDialog.
                    PermissionRequester(activity).request(*permissions).subscribe { result ->
                        if (result.granted) {
                            callback?.invoke()
                        } else {
                            // This dialog is kept in the file-level field. A later denial in the
                            // same activity for the same code reuses it and only replaces its
                            // delete listener; another activity or code gets a new one.
                            if (permissionDialog?.mContext != activity || permissionDialog!!.code != requestCode) {
                                permissionDialog = LosePermissionDialog(activity, requestCode)
                            }
                            permissionDialog!!.setOnDeleteListener(object : LosePermissionDialog.OnClickListener {
                                override fun onClick() {
                                    permissionDialog!!.dismiss()
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                        data = Uri.fromParts("package", activity.packageName, null)
                                    }
                                    // The app details screen is opened with startActivity, not for
                                    // a result, so a grant made there does not bring back this
                                    // callback. The caller has to ask again.
                                    activity.startActivity(intent)
                                }
                            })
                            permissionDialog!!.show()
                        }
                    }
                }
            })
        }.show()
    } else {
        // Everything needed is already held, so the callback runs before requestPermissions
        // returns.
        callback?.invoke()
    }
}

fun isPermissionGranted(permission: String): Boolean {
    // Below API 23, permissions are granted at install, so they count as granted. The check uses
    // the application context.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(
                StartupApplication.getContextDelegate(),
                permission
            ) == PackageManager.PERMISSION_GRANTED
}

fun hasPermissions(vararg permissions: String?): Boolean {
    // An empty array yields true. A null entry throws through !!.
    return permissions.all { isPermissionGranted(it!!) }
}

fun checkFileManagePermission(callback: (() -> Unit)? = null) {
    // Below API 30, the callback runs without any check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
        // On API 30 and above without all-files access, only a toast appears. No settings screen
        // opens and the callback is dropped.
        ToastUtil.show("\u65e0\u6cd5\u4f7f\u7528\u6587\u4ef6\u6743\u9650")
    } else {
        callback?.invoke()
    }
}

/* =========================
 * SharedPreferences / login
 * ========================= */

fun isLogin(): Boolean = SpStore.getBoolean("is_login")

fun checkLogin(context: FragmentActivity, callback: (() -> Unit)? = null): Boolean {
    // Returns true and runs the callback only when logged in; otherwise returns false without it.
    return if (isLogin()) {
        callback?.invoke()
        true
    } else {
        // Only the login dialog opens. The callback is not kept, so after logging in the user's
        // action has to be started again.
        showLogin(context)
        false
    }
}

fun <T : Any> T.requestCallshowKey(callback: ((String) -> Unit)? = null) {
    // The key is read as CharSequence? so that isNullOrEmpty covers both a missing and an empty
    // stored key.
    val ak: CharSequence? = SpStore.getString("callshow_ak")
    // The key is cached in SpStore and fetched only when absent. A null or empty reply is neither
    // stored nor delivered, so the callback then never runs.
    if (ak.isNullOrEmpty()) {
        // While no key is cached, every call starts its own fetch. Each non-empty reply is stored
        // and passed to that call's own callback.
        KeyInfro.getAcccount("your_app_id", false, "your_app_secret", object : AccountCallBack {
            override fun callshowInfro(s1: String?) {
                if (!s1.isNullOrEmpty()) {
                    SpStore.put("callshow_ak", s1)
                    callback?.invoke(s1)
                }
            }
        })
    } else if (callback != null) {
        callback(SpStore.getString("callshow_ak"))
    }
}

/* =========================
 * Misc UI / system helpers
 * ========================= */

fun canUseWidget(context: Context?): Boolean {
    // The default is false when the flag was never written.
    val isCreateAppWidget = SpStore.getBoolean("isCreateAppWidget", false)
    // Once isCreateAppWidget is set, pinning is never offered again. Pinning needs API 26 and
    // launcher support.
    if (isCreateAppWidget) return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = AppWidgetManager.getInstance(context)
        // Reports whether the current launcher accepts pin requests. Below API 26, false is
        // returned instead.
        return manager.isRequestPinAppWidgetSupported
    }
    return false
}

fun requestAppWidget(context: Context?) {
    // Pinning is tried only when canUseWidget passes and PlateTools.isExistMarker is true.
    if (canUseWidget(context) && PlateTools.isExistMarker() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The time is recorded before pinning, so it is stored even when requestPin throws.
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.vlwex_itljl_sltu), System.currentTimeMillis())
        if (context != null) {
            try {
                // Any exception from pinning is swallowed, so callers get no sign of failure
                // beyond the time that was already recorded.
                WidgetPinner.requestPinWidget(context)
            } catch (e: Exception) {
            }
        }
    }
}

fun requestNativeAd(act: Activity, adContainer: ViewGroup, source: Int = 0) {
    // Nothing is requested unless both PlateTools switches are on, and the container is then left
    // as it is. The plate bean is looked up by the id from PlateTools.decryption(PLATE_THREE). The
    // true flag and source are passed to requestN unchanged.
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        CoreLuck.requestN(
            act,
            PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_THREE)),
            adContainer,
            true,
            source
        )
    }
}

fun showLuckAd(act: Activity, callback: (() -> Unit)? = null) {
    // With both switches on, the video is requested with the PLATE_TWO plate bean, and the
    // callback waits for the ad or the fallback.
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        CoreLuck.requestV(
            act,
            PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_TWO)),
            true, object : LuckStatusObserver() {
                override fun onClose() {
                    // Clearing with null removes every pending message on adHandler, including
                    // fallbacks posted by showLuckDialog, which shares this handler.
                    adHandler.removeCallbacksAndMessages(null)
                    callback?.invoke()
                }
                override fun onShow() {
                    adHandler.removeCallbacksAndMessages(null)
                }
            }
        )
        // This is a fallback that runs the callback after 5000 ms if the ad reports neither onShow
        // nor onClose. onShow cancels it, so a shown ad reaches the callback through onClose.
        adHandler.postDelayed({ callback?.invoke() }, 5000)
    } else {
        // Clearing first drops fallbacks still pending from earlier calls on adHandler, so they
        // cannot run their callbacks after this immediate one.
        adHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}

fun showRewardDialog(activity: Activity, callback: (() -> Unit)? = null) {
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        // The dialog only offers the video. The callback is tied to the PLATE_SIX video's close or
        // its fallback, never to a button of the dialog itself.
        LuckDialog(activity).apply {
            setListener(object : LuckDialog.LuckDialogListener {
                override fun onClose() {
                    // mainHandler is shared with showDismissAd and is handed out by
                    // getMainHandler, so this clears their pending posts too.
                    mainHandler.removeCallbacksAndMessages(null)
                    // Closing this dialog does not run the callback; only the ad's onClose or the
                    // 5000 ms fallback does.
                    ToastUtil.show("\u770b\u5b8c\u6fc0\u52b1\u89c6\u9891\u624d\u53ef\u89e3\u9501\u4f7f\u7528\u54e6")
                }
                override fun onClick() {
                    CoreLuck.requestV(
                        activity,
                        PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_SIX)),
                        true,
                        object : LuckStatusObserver() {
                            override fun onClose() {
                                mainHandler.removeCallbacksAndMessages(null)
                                callback?.invoke()
                            }
                            override fun onShow() {
                                mainHandler.removeCallbacksAndMessages(null)
                            }
                        }
                    )
                    mainHandler.postDelayed({ callback?.invoke() }, 5000)
                }
            })
            show()
        }
    } else {
        // With the switches off, no dialog appears. mainHandler's pending posts are cleared and
        // the callback runs at once.
        mainHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}

fun showDismissAd(act: Activity, callback: (() -> Unit)? = null) {
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        // Uses the same LuckDialog as showRewardDialog, but as a gate: both buttons end in the
        // callback, the close button directly and the watch button after the PLATE_FOUR video or
        // its fallback.
        val rewardDialog = LuckDialog(act)
        rewardDialog.setListener(object : LuckDialog.LuckDialogListener {
            override fun onClose() {
                mainHandler.removeCallbacksAndMessages(null)
                // Unlike showRewardDialog, closing this dialog runs the callback without showing
                // an ad.
                callback?.invoke()
            }
            override fun onClick() {
                CoreLuck.requestV(
                    act,
                    if (PlateTools.getLuckSource() == 7) null
                    else PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_FOUR)),
                    true,
                    object : LuckStatusObserver() {
                        override fun onClose() {
                            mainHandler.removeCallbacksAndMessages(null)
                            callback?.invoke()
                        }
                        override fun onShow() {
                            mainHandler.removeCallbacksAndMessages(null)
                        }
                    }
                )
                mainHandler.postDelayed({ callback?.invoke() }, 5000)
            }
        })
        rewardDialog.show()
    } else {
        mainHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}

/**
 * Works like showDismissAd, with both buttons ending in the callback. It uses the PLATE_TWO plate
 * and adHandler, so its fallbacks share a handler with showLuckAd and not with the reward flows.
 */
fun showLuckDialog(activity: Activity, callback: (() -> Unit)? = null) {
    if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
        LuckDialog(activity).apply {
            setListener(object : LuckDialog.LuckDialogListener {
                override fun onClose() {
                    adHandler.removeCallbacksAndMessages(null)
                    callback?.invoke()
                }
                override fun onClick() {
                    CoreLuck.requestV(
                        activity,
                        if (PlateTools.getLuckSource() == 7) null
                        else PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_TWO)),
                        true,
                        object : LuckStatusObserver() {
                            override fun onClose() {
                                adHandler.removeCallbacksAndMessages(null)
                                callback?.invoke()
                            }
                            override fun onShow() {
                                adHandler.removeCallbacksAndMessages(null)
                            }
                        }
                    )
                    adHandler.postDelayed({ callback?.invoke() }, 5000)
                }
            })
            show()
        }
    } else {
        adHandler.removeCallbacksAndMessages(null)
        callback?.invoke()
    }
}

fun Activity.requestStoragePermissions(callback: (() -> Unit)? = null) {
    // This runs the callback at once, without checking any permission.
    callback?.invoke()
}

fun showLogin(context: FragmentActivity) {
    // The dialog is shown without a listener, so nothing here learns whether the login succeeded.
    LoginDialog(context).show()
}

/* =========================
 * IO / Bitmap / Storage
 * ========================= */

fun saveBitmap(bm: Bitmap, file: File?): Boolean {
    // A null file makes FileOutputStream throw NullPointerException. Neither catch handles it, so
    // it reaches the caller. JPEG has no alpha channel, so transparent pixels are not kept.
    return try {
        val out = FileOutputStream(file)
        // Returns false if the file cannot be opened or written.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
        true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: IOException) {
        false
    }
}

@RequiresApi(29)
fun saveImageToGallery(act: Activity, dirName: String, b: Bitmap) {
    // The display name carries the millisecond time. RELATIVE_PATH needs API 29, which the
    // annotation requires.
    val filePath = "IMG_" + System.currentTimeMillis() + ".jpg"
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, filePath)
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + dirName)
    }
    val cr = act.contentResolver
    // When external storage is not mounted, the row goes into the internal images collection
    // instead.
    val collection = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    } else {
        MediaStore.Images.Media.INTERNAL_CONTENT_URI
    }
    // If the insert yields no row, nothing is written.
    val imageUri = cr.insert(collection, values) ?: return
    var outputStream: OutputStream? = null
    try {
        outputStream = cr.openOutputStream(imageUri)
        // use closes the stream when the write throws too.
        outputStream?.use {
            // JPEG at quality 100 gives the largest file of that format, and any transparency is
            // lost.
            b.compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
        // The row was inserted before the write: a failed write leaves no empty image behind.
        cr.delete(imageUri, null, null)
    }
}

fun saveBitmapToDcim(act: Activity, dirName: String, b: Bitmap) {
    val storePath =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
                File.separator + dirName
    val appDir = File(storePath)
    // Writing happens only if the folder exists as a directory or can be created; otherwise the
    // call does nothing and reports nothing.
    if ((appDir.exists() && appDir.isDirectory) || appDir.mkdirs()) {
        try {
            // createTempFile picks a unique name such as IMG_<digits>.png, so earlier images are
            // not overwritten.
            val tempFile = File.createTempFile("IMG_", ".png", appDir)
            val out = FileOutputStream(tempFile)
            // PNG is lossless, so the quality argument 100 has no effect and transparency is kept.
            b.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            // The media is announced so the file appears in gallery apps.
            MediaHelper.notifyMedia(act.applicationContext, tempFile)
        } catch (e: IOException) {
        }
    }
}

/**
 * Always returns a text such as "6GB", never null, even though the type is nullable.
 */
fun getTotalMemoryGb(): String? {
    var value: String? = null
    try {
        val br = BufferedReader(FileReader("/proc/meminfo"), 4096)
        // The first line of /proc/meminfo reads like "MemTotal: 5801234 kB". Field 1 is in kB, and
        // dividing by 1024*1024 and rounding up gives whole GB: 5801234 / 1048576 = 5.53, so
        // "6GB". A read failure yields "0GB".
        value = br.readLine().split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[1]
        br.close()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    val num = if (value != null) ceil((value.toFloat() / (1024 * 1024)).toDouble()).toInt() else 0
    return num.toString() + "GB"
}

/**
 * MemoryInfo.availMem is in bytes and counts memory available to the whole system, not this
 * process's use.
 */
fun getAvailableMemory(context: Context): Long {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(mi)
    return mi.availMem
}

fun getAvailableStorage(): Long {
    // Measures shared external storage, unlike getTotalStorageText, which measures the data
    // partition.
    val path = File(Environment.getExternalStorageDirectory().path)
    val stat = StatFs(path.path)
    // Both values are widened to Long before multiplying. 4096 × 10,000,000 blocks is
    // 40,960,000,000, beyond Int range.
    val blockSize = stat.blockSize.toLong()
    // availableBlocks counts only blocks open to apps, so the result can be lower than the
    // partition's total free space.
    val availableBlocks = stat.availableBlocks.toLong()
    return availableBlocks * blockSize
}

// Picks the first common capacity label that is not smaller than the data partition.
fun getTotalStorageText(): String? {
    val path = File(Environment.getDataDirectory().path)
    val stat = StatFs(path.path)
    val blockSize = stat.blockSizeLong
    val totalSize = stat.blockCountLong * blockSize
    // Each unit is a power of two times 2^30 bytes, so the labels say GB but compare in GiB. A
    // 128,000,000,000-byte partition is 119.2 GiB and gets "128GB".
    var sizeUnits = LongArray(11)
    sizeUnits[0] = 2 * 1073741824L
    sizeUnits[1] = 4 * 1073741824L
    sizeUnits[2] = 8 * 1073741824L
    sizeUnits[3] = 16 * 1073741824L
    sizeUnits[4] = 32 * 1073741824L
    sizeUnits[5] = 64 * 1073741824L
    sizeUnits[6] = 128 * 1073741824L
    sizeUnits[7] = 256 * 1073741824L
    sizeUnits[8] = 512 * 1073741824L
    sizeUnits[9] = 1024 * 1073741824L
    sizeUnits[10] = 2048 * 1073741824L
    val sizeText = arrayOf(
        "2GB", "4GB", "8GB", "16GB", "32GB", "64GB", "128GB", "256GB", "512GB", "1024GB", "2048GB"
    )
    var num = 0
    // The loop advances while the total exceeds the current unit. 110 GiB stops at 128 GiB and
    // gives "128GB"; exactly 64 GiB gives "64GB".
    while (num < sizeUnits.size && totalSize > sizeUnits[num]) {
        if (num == sizeUnits.size) {
            num--
        }
        num++
    }
    return sizeText[num]
}

fun countDivisions(initialValue: Float, divisor: Float): Int {
    var result = initialValue
    var count = 0
    // This divides at most 4 times while the value exceeds the divisor, and returns the reduced
    // value truncated, not the count. 5,000,000 with 1024 becomes 4882.8, then 4.77, so it returns
    // 4.
    while (result > divisor && count < 4) {
        result /= divisor
        count++
    }
    return result.toInt()
}

/* =========================
 * Bitmap / transformations
 * ========================= */

fun rotateBitmap(angle: Int, bitmap: Bitmap?): Bitmap? {
    // A positive angle turns clockwise as drawn on screen, the same sense that getRotateDegree
    // reports. A null bitmap throws NullPointerException at the !!.
    val matrix = Matrix().apply { postRotate(angle.toFloat()) }
    // Filtering is on, so the turned pixels are smoothed. Width and height swap for 90 and 270
    // degrees.
    val newImage = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
    // createBitmap can return the same instance, for example for a 0° rotation. In that case the
    // input is kept; otherwise it is recycled and must not be used again.
    if (newImage !== bitmap && !bitmap.isRecycled) bitmap.recycle()
    return newImage
}

fun Bitmap?.rotate(angle: Int): Bitmap? {
    if (this == null) return null
    // A null receiver returns null instead of throwing, unlike rotateBitmap.
    val matrix = Matrix().apply { postRotate(angle.toFloat()) }
    // The input is not recycled here, so the caller owns both bitmaps.
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

/**
 * Draws the text repeatedly and diagonally over a copy of the bitmap; the original is recycled.
 */
fun addWatermark(context: Context, mbitmap: Bitmap, text: String): Bitmap? {
    val w = mbitmap.width
    val h = mbitmap.height
    var x = 0
    var y = 0
    val ib = mbitmap.config
    val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(com.xd.callshow.crazyflash.R.color.kofwc_acxi_fdtr)
        // The text size is 14 dp converted to pixels for this device. It does not scale with the
        // bitmap's own size.
        textSize = DensityUtil.dpToPx(14f)
        isAntiAlias = true
    }
    // The copy must be mutable for Canvas to draw on it.
    var bm = mbitmap.copy(ib, true)
    val canvas = Canvas(bm).apply { save() }
    // The canvas rotates -30° about the top-left corner. Rows start at -w so the tilted text still
    // covers the left side.
    canvas.rotate(-30f)
    // This is the text's drawn width in pixels. It sets both the shift of alternate rows and the
    // step between copies in a row.
    val length = p.measureText(text)
    // Rows are h/10 + 80 px apart. With h = 1000, rows fall at 100, 280, 460, 640, 820 and 1000.
    val interval = h / 10
    // Every other row starts shifted by one text length
    var k = 0
    if (h > w) {
        var i = interval
        while (i <= h) {
            var j = -w + (k % 2) * length
            k++
            while (j < w) {
                canvas.drawText(text, j, (i + y).toFloat(), p)
                // Stepping two text lengths leaves a gap one text long between copies.
                j += 2 * length
            }
            i += interval + 80
        }
    } else {
        // When w ≥ h, rows run up to w but the spacing still comes from h.
        var i = interval
        while (i <= w) {
            var j = -w + (k % 2) * length
            k++
            while (j < w) {
                canvas.drawText(text, j, (i + x).toFloat(), p)
                j += 2 * length
            }
            i += interval + 80
        }
    }
    // The source is recycled, so callers must use only the returned bitmap.
    mbitmap.recycle()
    canvas.restore()
    return bm
}

/* =========================
 * Date / number / phone
 * ========================= */

fun formatDate(timestamp: Long, pattern: String): String {
    // A formatter is made per call; SimpleDateFormat holds mutable state and is not to be shared
    // across threads.
    val formatter = SimpleDateFormat(pattern, Locale.getDefault())
    // format accepts a Long as epoch milliseconds and renders it in the device's default time
    // zone.
    return formatter.format(timestamp)
}

fun maskPhoneNumber(phoneNumber: String): String {
    return try {
        // Characters 3 to 6 become "****": "13812345678" gives "138****5678". Input shorter than 7
        // characters throws and yields "".
        val middle = phoneNumber.substring(3, 7)
        val masked = middle.replace(middle, "****")
        phoneNumber.substring(0, 3) + masked + phoneNumber.substring(7)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Both ends are inclusive: nextInt(1, 6) gives 1 to 6. to must be ≥ from, or nextInt throws
 * IllegalArgumentException.
 */
fun nextInt(from: Int, to: Int): Int = Random().nextInt(to - from + 1) + from

/* =========================
 * View helpers
 * ========================= */

fun showKeyboard(view: View) {
    // The view takes focus first, because the input method attaches to the focused view.
    view.requestFocus()
    val inputMethodMgr = view.context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
    inputMethodMgr.showSoftInput(view, 1)
}

fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun inflateView(parent: ViewGroup, @LayoutRes layout: Int, attachToRoot: Boolean = true): View {
    // A layout of -1 returns the parent itself without inflating.
    if (layout == -1) return parent
    val infl = LayoutInflater.from(parent.context)
    // With attachToRoot true, inflate returns the parent, not the new child.
    return infl.inflate(layout, parent, attachToRoot)
}

/* =========================
 * Resources / color helpers
 * ========================= */

fun Context.resColor(id: Int): Int = ContextCompat.getColor(this, id)

fun Context.resString(textRes: Int): String = this.resources.getString(textRes)

/**
 * Resolves through the view's context, so theme-dependent colors follow that context's theme.
 */
fun View.colorFromRes(id: Int): Int = context.resColor(id)

fun View.stringFromRes(res: Int): String = context.resString(res)

fun TypedValue.colorFromAttr(attr: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attr, this, true)
    // This returns the resource id, not the color value. The id is 0 when the attribute holds a
    // literal color.
    return resourceId
}

/* =========================
 * Screen / hardware helpers
 * ========================= */

fun Activity.setScreenBrightness(screenBrightness: Float) {
    val lpa = window.attributes
    // This affects only this window. The range is 0 to 1, and a negative value follows the system
    // setting.
    lpa.screenBrightness = screenBrightness
    window.setAttributes(lpa)
}

/**
 * Posts made through this handler are wiped whenever showRewardDialog or showDismissAd clears it
 * on show, on close or when the switches are off.
 */
fun getMainHandler(): Handler = mainHandler

fun isRunning(context: Context, serviceClass: Class<*>): Boolean {
    val mgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // From API 26, getRunningServices lists only this app's own services.
    for (service in mgr.getRunningServices(Integer.MAX_VALUE)) {
        // Matches by fully qualified class name only, so any running service of that class counts,
        // in whatever process.
        if (serviceClass.name == service.service.className) return true
    }
    return false
}

fun startPlaylistService(context: Context) {
    val service = Intent(context, ForegroundService::class.java)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // From API 26, a service started this way must call startForeground shortly after starting
        // or the system stops it.
        context.startForegroundService(service)
    } else {
        // Below API 26, a plain started service has no foreground deadline.
        context.startService(service)
    }
}

/* =========================
 * Validators / text helpers
 * ========================= */

fun isPhoneNumber(phone: String?): Boolean {
    return try {
        // This matches 11 digits starting with 1 then 3–9. A null phone throws inside matcher and
        // yields false.
        val regex = "^1[3-9]\\d{9}$"
        Pattern.compile(regex).matcher(phone).matches()
    } catch (e: Exception) {
        false
    }
}

fun String?.hasChineseOrN(): Boolean {
    // The Chinese check uses find, so a single such character anywhere is enough. The "N" check is
    // case-sensitive, so "n" does not count.
    val regEx = "[\\u4e00-\\u9fa5]"
    // The range is U+4E00 to U+9FA5. A null receiver throws.
    return Pattern.compile(regEx).matcher(this).find() || this!!.contains("N")
}

/**
 * Null and empty both give an empty string. Legacy mode separates block elements such as <p> with
 * blank lines.
 */
fun String?.toHtml(): CharSequence =
    if (isNullOrEmpty()) "" else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/* =========================
 * Media / file helpers
 * ========================= */

fun copyFile(fromFile: String?, toFile: String?): Int {
    return try {
        // A missing source or an unwritable target throws inside the try and gives -1. A target
        // file that already exists is truncated and overwritten.
        FileInputStream(fromFile).use { fosfrom ->
            FileOutputStream(toFile).use { fosto ->
                val buffer = ByteArray(1024)
                var c: Int
                // The loop stops when read returns -1 or 0. The result is 0 on success and -1 on
                // any exception; both streams are closed either way.
                while (fosfrom.read(buffer).also { c = it } > 0) {
                    fosto.write(buffer, 0, c)
                }
            }
        }
        0
    } catch (ex: Exception) {
        -1
    }
}

/* =========================
 * Handler / misc
 * ========================= */

fun getPermissionRequestCode(): Int = permissionRequestCode
fun getSettingsRequestCode(): Int = settingsRequestCode
fun getPermissionDialog(): LosePermissionDialog? = permissionDialog
/**
 * Lets other code replace or clear the dialog that requestPermissions reuses. After null, the next
 * denial builds a new one, because null never equals the activity.
 */
fun setPermissionDialog(value: LosePermissionDialog?) { permissionDialog = value }

fun getStoragePermissions(): Array<String> = storagePermissions
fun getCameraPermissions(): Array<String> = cameraPermissions

/**
 * Posts made here are wiped when showLuckAd or showLuckDialog clears adHandler.
 */
fun getAdHandler(): Handler = adHandler

/**
 * These accessors use the same view tags as checkFastClick. After setLastClickTime(view, 0), the
 * next click passes under any delay smaller than the current time in ms.
 */
fun getLastClickTime(view: View): Long = view.lastClickTime

fun getClickDelay(view: View): Long = view.clickDelay

fun setLastClickTime(view: View, value: Long) { view.lastClickTime = value }
fun setClickDelay(view: View, value: Long) { view.clickDelay = value }

/**
 * Kept in the same SpUtils store that NotebookDao uses, under its own key. The value for a missing
 * key comes from SpUtils.getInt.
 */
fun getNotebookId(): Int = SpStore.getInt("notebook_id")

fun setNotebookId(value:Int){
    SpStore.put("notebook_id",value)
}
