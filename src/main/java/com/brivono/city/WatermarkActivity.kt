/*
 * Lets the user place a draggable location watermark over a cropped image and save the combined
 * picture to the gallery. initView loads the image URI into the crop view, fixes its size after
 * layout, and wires up the location row and the save button. The location row opens the watermark
 * picker and, until one location lookup has succeeded, checks location permissions and asks
 * CityLocator for the city. A successful result is written to LocationPrefs, and refreshMark then
 * sizes the overlay FrameLayout to the cropped bitmap and inflates the chosen layout inside it.
 * curMode holds the selected item and its x/y offset, which the dialog callbacks, refreshMark and
 * the drag handler all share, so a redraw keeps the last dragged position.
 */
package com.brivono.city

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util.common.showLuckAd
import app.util.common.showLuckAd as runOnActivity
import app.util.common.saveBitmapToDcim as saveBitmapLegacy
import app.util.common.saveImageToGallery as saveBitmapScoped
import app.permission.common.PermissionRequester
import app.permission.common.PermissionResult
import app.dialog.PermissionTipDialog2
import app.util.common.DensityUtil
import app.util.common.SpUtils as LocationPrefs
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil
import app.util.common.ViewClickHelper
import com.brivono.city.WatermarkItem

import com.app.viewmodels.StartupApplication
import com.app.main.base.BaseActivity
import com.xd.callshow.crop.CropImageView
import com.dramenia.model.CityInfo
import com.xd.callshow.crazyflash.R

import io.reactivex.functions.Consumer

class WatermarkActivity : BaseActivity() {
    /**
     * Created on the first openSheetDialog call and reused after that, so its selection listener
     * is attached only once.
     */
    private var sheetDialogYJ: WatermarkDialog? = null
    private var imageUri = ""

    /**
     * Every one of these must be granted for checkPermission to pass, and the same array is what
     * PermissionRequester asks for.
     */
    private val ss = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    )

    override fun setLayoutId(): Int {
        return R.layout.activity_watermark
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this,findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        StatusBarHelper.setTransparent(this)
        // getStringExtra yields null when the extra is absent, and toString turns that into the
        // text "null" instead of failing here.
        imageUri = intent.getStringExtra("imageUri").toString()
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }
        // Posted so the crop view has been measured first; its measured size is then stored as
        // fixed pixel values in its layout params, which refreshMark reads to center the overlay.
        findViewById<CropImageView>(R.id.weusesi_lmyntgr).post {
            val imageView = findViewById<CropImageView>(R.id.weusesi_lmyntgr)

            imageView.setImgUris(imageUri)

            // 设置 ImageView 布局参数
            val imageViewWidth = imageView.getMeasuredWidth()
            val imageViewHeight = imageView.getMeasuredHeight()
            val layoutParams1 = imageView.layoutParams as FrameLayout.LayoutParams
            layoutParams1.width = imageViewWidth
            layoutParams1.height = imageViewHeight
            imageView.layoutParams = layoutParams1
        }
        val locationLayout = findViewById<LinearLayout>(R.id.lzfdhap_sjag_sqvd)
        ViewClickHelper.setOnEventClick(locationLayout, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The sheet opens on every click, but location is requested only while isOpen is
                // false, that is, until the first successful result. With permissions already held
                // it goes straight to the locator; otherwise it goes through the tip dialog.
                showLuckAd(this@WatermarkActivity) {
                    openSheetDialog()
                    if (!isOpen) {

                        if (checkPermission()) {
                            //有权限
                            requestLocation()
                        } else {
                            //没有权限
                            requestPer()
                        }
                    }
                }
            }
        })
        val saveView = findViewById<TextView>(R.id.fprsble_jjnmqsh)
        ViewClickHelper.setOnEventClick(saveView, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Saving needs a watermark view in the overlay; refreshMark adds one and onReset
                // empties it.
                if (findViewById<FrameLayout>(R.id.ptobca_mdppf).childCount>0){
                    runOnActivity(this@WatermarkActivity) {
                        saveImage()
                    }
                }else{
                    ToastUtil.show("您还未添加水印")
                }
            }
        })
    }

    override fun initData() {

    }

    /**
     * 判断是否拥有权限
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(*ss)
    }
    /**
     * Set to true only by a state-1 result in requestLocation and never cleared here, so later
     * clicks open the sheet without locating again.
     */
    private var isOpen = false
    /**
     * Shows the explanation dialog first, and the system request runs only after the user confirms
     * it. If permission is granted but GPS is off, the user is sent to location settings instead
     * of locating. On denial, both rationale branches open the app details screen.
     */
    private fun requestPer() {
        val dialog = PermissionTipDialog2(this, 3)
        dialog.setConfirmListener(object : PermissionTipDialog2.Listener {
            override fun onConfirm() {

                //权限申请
                val rxPermissions = PermissionRequester(this@WatermarkActivity)
                rxPermissions
                    .request(*ss)
                    .subscribe(
                        Consumer { givePermission: PermissionResult ->
                            if (givePermission.granted) {

                                //已授予权限
                                //判断系统gps是否开启
                                if (isGps()) {
                                    requestLocation()
                                } else {
                                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                }
                            } else {
                                if (givePermission.shouldShowRequestPermissionRationale) {
                                    toSetting()
                                } else {
                                    toSetting()
                                }
                            }
                        }
                    )
            }
        })
        dialog.show()
    }

    /**
     * 跳转到系统设置
     */
    private fun toSetting() {
        //若不给权限 跳转设置中进行权限设置
        val intent = Intent()
        // The "package" scheme with this app's packageName points the details screen at this app,
        // so permissions can be granted there by hand.
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Selected watermark item. Its x and y are written back by refreshMark and by the drag
     * handler, so they keep the last position, with -1 meaning no position yet.
     */
    private var curMode: WatermarkItem? = null
    private fun openSheetDialog() {
        if (sheetDialogYJ == null) {
            sheetDialogYJ = WatermarkDialog(this)
            sheetDialogYJ?.setOnSelectModeListener(object : WatermarkDialog.OnSelectModeListener {

                override fun onItemSelected(mode: WatermarkItem) {
                    // Selecting an item replaces any previous overlay view, because refreshMark
                    // clears the container before adding the new one.
                    runOnActivity(this@WatermarkActivity) {
                        curMode = mode
                        refreshMark()
                    }

                }

                override fun onReset() {
                    // With curMode null, refreshMark returns at once until another item is picked.
                    curMode = null
                    findViewById<FrameLayout>(R.id.ptobca_mdppf).removeAllViews()
                }
            })
        }
        sheetDialogYJ?.show()
    }

    /**
     * Maps curMode.type to a layout. Types 3, 7, 8, 13 and any other value, including a null
     * curMode, fill the address text view with the saved aoiname, or with the fixed label when
     * nothing is saved. Types 2, 4–6, 9–12, 14 and 15 leave that text alone.
     */
    private fun getMarkView(): View {
        val aoiname = LocationPrefs.getString("location_city_aoiname")
        val (layoutRes, needAddress) = when (curMode?.type) {
            2 -> R.layout.tngiy_vkfmq to false
            3 -> R.layout.acjchig_abocba to true
            4 -> R.layout.cxspayo_yizs to false
            5 -> R.layout.xttp_qloiwiz_kczkcxg to false
            6 -> R.layout.apgrvps_inwwnzr_umozbst to false
            7 -> R.layout.dggc_ywxmged_wmlcg to true
            8 -> R.layout.wdswe_tiwh_ixesy to true
            9 -> R.layout.vgrmnc_tsggkb to false
            10 -> R.layout.eixlt_uwql_yyqzj to false
            11 -> R.layout.vlni_cdtznf to false
            12 -> R.layout.uamr_zgli_torbpg to false
            13 -> R.layout.aymili_lcgqxi to true
            14 -> R.layout.raulb_xmrxy_hfds to false
            15 -> R.layout.zejui_umes to false
            else -> R.layout.kzrh_pcax to true
        }
        // Inflated with a null parent, so the root's own layout attributes are not applied;
        // refreshMark sets layout params itself.
        val inflate = LayoutInflater.from(this).inflate(layoutRes, null)
        if (needAddress) {
            inflate.findViewById<TextView>(R.id.tgjz_nzpjfvw).apply {
                if (aoiname.isNullOrEmpty()) text = "我在这里" else text = aoiname
            }
        }

        return inflate
    }

    /**
     * 判断GPS是否打开，返回true 表示系统GPS开启
     */
    private fun isGps(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so network-based location being on still returns
        // false.
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return gps
    }
    /**
     * Returns true when the active network has Wi-Fi, cellular or ethernet transport on Android
     * 6.0 and later, or Wi-Fi or mobile type on older versions. Here it is used only to pick the
     * failure toast.
     */
    fun isInternetAvailable(): Boolean {
        val connectivityManager=StartupApplication.getContextDelegate().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0 及以上版本使用新的 API
            if (connectivityManager != null) {
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null && (
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            )) {
                    return true
                }
            }
        } else {
            // Android 6.0 以下版本使用已弃用的 API
            if (connectivityManager != null) {
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)) {
                    return true
                }
            }
        }
        return false
    }
    // 返回true 表示该权限未授予
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    fun hasPermissions(vararg permissions: String): Boolean {
        // Stops at the first denied permission; an empty argument list returns true.
        permissions.forEach { per ->
            if (isPermissionDenied(per)) {
                return false
            }
        }
        return true
    }

    /**
     * 请求定位
     */
    private fun requestLocation() {
        CityLocator.instance.startLocation(object : CityLocator.OnCityListener {
            override fun onCityChanged(city: CityInfo) {
                // State 1 counts as success. The label saved under location_city_aoiname is
                // "city·aoiName", or "city·district" when aoiName is empty; for example, city A
                // with an empty aoiName and district B gives "A·B". The watermark is then redrawn
                // with it and the sheet is told to refresh. On failure, the toast depends on the
                // network first and then on GPS.
                if (city.state == 1) {
                    isOpen = true
                    LocationPrefs.put("location_city", city.city)
                    LocationPrefs.put("location_province", city.province)
                    LocationPrefs.put("location_district", city.district)
                    if (city.aoiName.isNullOrEmpty()) {
                        LocationPrefs.put("location_city_aoiname", city.city + "·" + city.district)
                    } else {
                        LocationPrefs.put("location_city_aoiname", city.city + "·" + city.aoiName)
                    }
                    LocationPrefs.put("location_city_latitude", city.latitude.toString())
                    LocationPrefs.put("location_city_longitude", city.longitude.toString())
                    //刷新水印
                    refreshMark()
                    sheetDialogYJ?.notifyData()
                } else {
                    if (isInternetAvailable()) {
                        if (isGps()) {
                            ToastUtil.show("定位失败")
                        } else {
                            ToastUtil.show("请打开系统定位服务")
                        }
                    } else {
                        ToastUtil.show("请连接网络")
                    }
                }
            }
        })
    }

    /**
     * 刷新水印
     */
    private fun refreshMark() {
        // Does nothing when no item is selected.
        val selectedCity = curMode
        if (selectedCity == null) {
            return
        }

        // The old mark is removed, then the overlay is sized to the cropped bitmap and centered in
        // the crop view with margins. For example, a 1080×1440 view and a 1080×810 bitmap give
        // leftMargin 0 and topMargin (1440−810)/2 = 315. Overlay coordinates therefore match
        // bitmap pixels, which saveImage relies on when it draws the overlay at 0,0.
        findViewById<FrameLayout>(R.id.ptobca_mdppf).removeAllViews()
        val topLayoutParams = findViewById<FrameLayout>(R.id.ptobca_mdppf).layoutParams as FrameLayout.LayoutParams
        val bitmap = findViewById<CropImageView>(R.id.weusesi_lmyntgr).cropBitmap
        topLayoutParams.width = bitmap.width
        topLayoutParams.height = bitmap.height

        val imgWidth = bitmap.width
        val imgHeight = bitmap.height
        topLayoutParams.leftMargin = findViewById<CropImageView>(R.id.weusesi_lmyntgr).layoutParams.width / 2 - bitmap.width / 2
        topLayoutParams.topMargin = findViewById<CropImageView>(R.id.weusesi_lmyntgr).layoutParams.height / 2 - bitmap.height / 2

        findViewById<FrameLayout>(R.id.ptobca_mdppf).layoutParams = topLayoutParams


        val layoutView = getMarkView()
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size before
        // layout; the bottom default position needs that height.
        layoutView.measure(0, 0)
        var defaultX = DensityUtil.dpToPx(20f).toInt()
        var defaultY = imgHeight - layoutView.measuredHeight
        val policyLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutParams = ViewGroup.MarginLayoutParams(policyLayoutParams)
        // The default position is 20dp from the left and flush with the bottom edge. A saved y is
        // kept only if it still fits: with imgHeight 810 and a 200px tall mark, defaultY is 610,
        // so a saved y of 700 falls back to 610. A saved x is used without a bounds check. Both
        // values are then written back into curMode.
        if (curMode!!.y == -1 || curMode!!.y > defaultY) {
            layoutParams.topMargin = defaultY
        } else {
            defaultY = curMode!!.y
            layoutParams.topMargin = defaultY
        }
        if (curMode!!.x == -1) {
            layoutParams.leftMargin = defaultX
        } else {
            defaultX = curMode!!.x
            layoutParams.leftMargin = defaultX
        }
        this.curMode!!.x = defaultX
        this.curMode!!.y = defaultY

        layoutView.layoutParams = FrameLayout.LayoutParams(layoutParams)
        // Moves the mark by the raw-coordinate change between events. Margins are clamped to
        // 0..imgWidth−width and 0..imgHeight−height, using the image size captured by this
        // refresh, and the result is stored in curMode so the next refresh keeps it.
        layoutView.setOnTouchListener(object : View.OnTouchListener {
            var lastX: Int = 0
            var lastY: Int = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.getRawX().toInt()
                        lastY = event.getRawY().toInt()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.getRawX().toInt() - lastX
                        val dy = event.getRawY().toInt() - lastY
                        lastX = event.getRawX().toInt()
                        lastY = event.getRawY().toInt()
                        val layoutParams = v.getLayoutParams()
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            val tmpLayoutParams = layoutParams
                            val toplayout = tmpLayoutParams.topMargin
                            val leftlayout = tmpLayoutParams.leftMargin + dx
                            if (leftlayout < 0) {
                                tmpLayoutParams.leftMargin = 0
                            } else if (leftlayout > imgWidth - v.measuredWidth) {
                                tmpLayoutParams.leftMargin = imgWidth - v.measuredWidth
                            } else {
                                tmpLayoutParams.leftMargin = leftlayout
                            }
                            val top = toplayout + dy
                            if (top < 0) {
                                tmpLayoutParams.topMargin = 0
                            } else if (top > imgHeight - v.measuredHeight) {
                                tmpLayoutParams.topMargin = imgHeight - v.measuredHeight
                            } else {
                                tmpLayoutParams.topMargin = top
                            }
                            this@WatermarkActivity.curMode!!.x = tmpLayoutParams.leftMargin
                            this@WatermarkActivity.curMode!!.y = tmpLayoutParams.topMargin
                            v.setLayoutParams(layoutParams)
                        }
                    }
                }
                // Returning true consumes ACTION_DOWN, which is what lets the view keep receiving
                // the ACTION_MOVE events of the drag.
                return true
            }
        })

        findViewById<FrameLayout>(R.id.ptobca_mdppf).addView(layoutView)
    }

    private fun saveImage() {
        try {
            // With no crop bitmap the size falls back to 0. createBitmap then throws, and the
            // outer catch ends the save with a failure toast.
            val bitmap = Bitmap.createBitmap(findViewById<CropImageView>(R.id.weusesi_lmyntgr).cropBitmap?.width?:0, findViewById<CropImageView>(R.id.weusesi_lmyntgr).cropBitmap?.height?:0, Bitmap.Config.ARGB_8888)
            // The crop bitmap is drawn first at 0,0. A second bitmap of the same size then
            // receives the overlay's own drawing and is stacked on top, so the watermark lands at
            // its on-screen offset within the image.
            val canvas = Canvas(bitmap)
            // 绘制主图像
            canvas.drawBitmap(findViewById<CropImageView>(R.id.weusesi_lmyntgr).cropBitmap, 0f, 0f, null)

            val bitmap1 = Bitmap.createBitmap(findViewById<CropImageView>(R.id.weusesi_lmyntgr).cropBitmap?.width?:0, findViewById<CropImageView>(R.id.weusesi_lmyntgr).cropBitmap?.height?:0, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(bitmap1)
            findViewById<FrameLayout>(R.id.ptobca_mdppf)?.draw(canvas2)
            canvas.drawBitmap(bitmap1, 0f, 0f, null)
            bitmap?.let { bitmap ->
                try {
                    val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                    val appName = packageManager.getApplicationLabel(applicationInfo) as String

                    // Below Android 10 the bitmap goes through saveBitmapLegacy; from Android 10
                    // on it goes through saveBitmapScoped. Both get the app label as the album
                    // name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        saveBitmapLegacy(this, appName, bitmap)
                    } else {
                        saveBitmapScoped(this, appName, bitmap)
                    }

                    // The composed bitmap is recycled once it has been handed to the save call.
                    if (!bitmap.isRecycled) bitmap.recycle()
                    System.gc()
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
            // Reached when the inner block returns or its NameNotFoundException is caught; any
            // other exception skips to the failure toast and leaves the screen open.
            ToastUtil.show("已保存到相册")
            finish()
        } catch (_: Exception) {
            ToastUtil.show("保存失败")
        }
    }
}
