/*
 * Drives a back-camera capture screen built on CameraX. startCamera binds a preview, an
 * ImageCapture and an ImageAnalysis to the activity lifecycle, and takePhoto writes each shot to a
 * file and appends its path to the photos list. The intent extras read in initCameta (contentType,
 * isagin, isSelectorqNumber, cardType) and the chosen card type decide the layout, the photo limit
 * numberTip and where finished photos go. Photos go either to PhotoPreviewActivity under request
 * 998 or, when isagin is non-zero, back to the caller as result 601; album picks return through
 * onActivityResult under request 700. The selected state of whsfda_fdhnz_tqtqb and
 * lstasdq_kqtxww_makk is shared by the capture callback, clearPhotos, setTabStyle and the card
 * helpers, so the order in which they run decides which view ends up selected.
 */
package com.drarolix.nnmjh.photopreview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.dialog.PermissionTipDialog2 as PermissionsTipDialog
import app.permission.common.PermissionRequester
import app.ui.dialog.CommonTipDialog
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil
import app.util.common.ViewClickHelper
import app.util.common.click
import app.util.common.getCameraPermissions
import app.util.common.getStoragePermissions
import app.util.common.requestPermissions
import app.util.common.requestStoragePermissions
import app.util.common.showDismissAd
import com.app.main.CameraViewModel
import com.app.main.base.BaseVmActivity
import app.util.common.DateUtil as DateUtils
import com.common.util.FileUtil
import com.common.util.PermissionSettings
import com.media.model.Photo
import com.welnebex.dialog.LosePermissionDialog as PermissionSettingDialog
import com.widget.panel.ExpandablePanel
import com.xd.callshow.crazyflash.R
import common.widget.base.view.ModeSwitcher
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ComicCameraActivity : BaseVmActivity<CameraViewModel>() {

    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Created on first use. startObserve attaches it to the RecyclerView only when card-type data
     * arrives, so adapter.data can be empty before that.
     */
    private val adapter by lazy {
        CardTypeAdapter(this)
    }

    /**
     * Single background thread used by the capture callbacks and the image analyzer. It is created
     * in initCameta and shut down in onDestroy, so initCameta must run before startCamera or
     * onDestroy use it.
     */
    private lateinit var cameraExecutor: ExecutorService

    private var preview: Preview? = null
    /**
     * Rebuilt on every startCamera call and null until the first bind completes, which is why the
     * rotation and flash updates use safe calls.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Set once the provider future completes. onPause checks it for null to decide whether there
     * is anything to unbind.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Screen mode taken from the "contentType" extra. It picks the branch in updateLayout, the
     * label built in toPreview and whether a 999 result finishes the activity, and
     * showSwitchPage(0, tabPosition) changes it.
     */
    private var contentType = 0
    /**
     * Photo limit. Capture in multi mode stops when photos.size equals it, and the save that
     * reaches it goes straight to toPreview. It is 20 by default, 2 for the two-page card labels
     * in addcardMarket, and isSelectorqNumber in the places that check a non-zero isagin.
     */
    var numberTip = 20
    private var isSelectorqNumber = 0
    /**
     * Label of the selected card. It is read from the intent only when isagin is non-zero;
     * otherwise it is set by a card selection or by showCardMarketDialog.
     */
    private var cardType: String? = null
    /**
     * When non-zero, toPreview and album results send photos back to the caller as result 601
     * instead of opening PhotoPreviewActivity. The value 1 also keeps the single-shot view
     * selected in updateLayout and addcardMarket.
     */
    private var isagin = 0

    var tabNames = mutableListOf<TextView>()
    /**
     * Absolute paths of the photos saved so far, in capture order. clearPhotos replaces the list
     * object instead of emptying it.
     */
    private var photos: MutableList<String> = ArrayList()

    private val displayManager by lazy {
        getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Stays -1 until the post in initCameta reads the PreviewView's display, so onDisplayChanged
     * matches no real display id before then.
     */
    private var displayId: Int = -1

    /**
     * Delegated to FlashObserver, so each assignment also pushes the mode to imageCapture and
     * swaps the flash icon.
     */
    private var flashMode: Int by FlashObserver(ImageCapture.FLASH_MODE_OFF)

    /**
     * Keeps the capture rotation in line with the display the preview is shown on.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId2: Int) = Unit
        override fun onDisplayRemoved(displayId2: Int) = Unit
        // Only changes to the preview's own display are applied. view.display is null while the
        // view is detached, and the expression yields Unit when the view is missing. This listener
        // and orientationListener both set targetRotation, and whichever fires later wins.
        override fun onDisplayChanged(displayId2: Int) = findViewById<PreviewView>(R.id.ggebozm_kyzixs)?.let { view ->
            if (displayId2 == this@ComicCameraActivity.displayId && view.display != null) {
                imageCapture?.targetRotation = view.display.rotation
            }
        } ?: Unit
    }

    private val orientationListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Returning early keeps the last rotation. Without it, -1 would match no range,
                // fall to the else branch and force ROTATION_0 while the device lies flat.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Maps the sensor angle to the opposite display rotation in 90-degree sectors. For
                // example, 100 degrees falls in 45 until 135 and gives ROTATION_270, while 30 and
                // 330 both reach the else branch and give ROTATION_0.
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Affects only photos taken afterwards; the Preview keeps the rotation it was
                // built with in startCamera.
                imageCapture?.targetRotation = rotation
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_camera_new_light
    }

    /**
     * Wires the screen's controls. initCameta must run before vm.loadData because loadData
     * receives the isagin and contentType values that initCameta reads from the intent.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById<View>(R.id.shnhlwz_vjgex))
        SpUtils.put("isFirst", true)
        SpUtils.put("calculate", true)
        initCameta()
        vm.loadData(isagin, contentType)
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            showSwitchPage(4)
        }
        // The flash view starts unselected, matching the FLASH_MODE_OFF set in initCameta. Both
        // the flash click handler and ToggleSelectedAction flip this flag later.
        findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected = false
        findViewById<ImageView>(R.id.cguzh_zbllvc).setOnClickListener {
            // The flash mode changes only inside the storage-permission callback, so nothing
            // happens until requestStoragePermissions invokes the block.
            requestStoragePermissions {
                val flashView = findViewById<ImageView>(R.id.cguzh_zbllvc)
                if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                    flashMode = ImageCapture.FLASH_MODE_ON
                    flashView.isSelected = true
                } else {
                    flashMode = ImageCapture.FLASH_MODE_OFF
                    flashView.isSelected = false
                }
            }
        }
        findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).setOnClickListener {
            requestStoragePermissions {
                OpenAlbumAction()()
            }
        }
        // Single-shot and multi-shot selectors. If photos were already taken, showSwitchPage asks
        // for confirmation before it clears them.
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).setOnClickListener {
            requestStoragePermissions {
                showSwitchPage(1)
            }
        }
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).setOnClickListener {
            requestStoragePermissions {
                showSwitchPage(2)
            }
        }
        // Both album buttons request storage permissions with request code 2, then open
        // PhotoAlbumActivity under request 700 through OpenAlbumAction.
        ViewClickHelper.setOnEventClick(
            findViewById<TextView>(R.id.xlub_kmygbnk),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    requestPermissions(
                        this@ComicCameraActivity, getStoragePermissions(), 2
                    ) {
                        OpenAlbumAction()()
                    }
                }
            })
        ViewClickHelper.setOnEventClick(
            findViewById<TextView>(R.id.hijz_yvrplbi),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    requestPermissions(
                        this@ComicCameraActivity, getStoragePermissions(), 2
                    ) {
                        OpenAlbumAction()()
                    }
                }
            })
        // Hands the current photos to toPreview without waiting for numberTip to be reached.
        ViewClickHelper.setOnEventClick(
            findViewById<TextView>(R.id.rmdxbw_ilmdrr_gqtyh),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    toPreview()
                }
            })
        ViewClickHelper.setOnEventClick(
            findViewById<TextView>(R.id.vnnsaax_pobgcgd),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // showSwitchPage(3) clears the photos, switches to the multi style and hides
                    // nafvm_ukfepnz, asking first if photos exist.
                    showSwitchPage(3)
                }
            })
        ViewClickHelper.setOnEventClick(
            findViewById<ImageView>(R.id.ghbczgi_lfvb_yjbfcq),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // With camera permission already granted, the shutter captures. Otherwise the
                    // grant callback only starts the camera, so the user must press again to take
                    // the first photo.
                    if (ContextCompat.checkSelfPermission(
                            this@ComicCameraActivity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        onCaptureClick()
                    } else {
                        requestPermissions(
                            this@ComicCameraActivity, getCameraPermissions(), 1
                        ) {
                            startCamera()
                        }
                    }
                }
            })
        // Flips the flash view's selection and icon and shows or hides the ExpandablePanel; see
        // ToggleSelectedAction.
        findViewById<FrameLayout>(R.id.clgnkp_tuoqjeb)
            .click { ToggleSelectedAction()() }

        findViewById<ImageView>(R.id.ousgel_mwvx)
            .click { TabOneAction()() }
        findViewById<ImageView>(R.id.xryan_lbxezkx)
            .click { TabTwoAction()() }
        findViewById<RadioButton>(R.id.qset_ugues_icvrq)
            .click { TabTwoAction()() }
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only clicks on the child view zlcrf_fzsi_haed select a card. The item's type
                // must be non-null or the !! throws. showCardMarket gets isShowBack as true by
                // default, so the back view vnnsaax_pobgcgd becomes visible.
                if (view.id == R.id.zlcrf_fzsi_haed) {
                    this@ComicCameraActivity.requestStoragePermissions {
                        val cardAdapter = this@ComicCameraActivity.adapter
                        val type = cardAdapter.data[position].type!!
                        cardAdapter.updateItem(position)
                        cardType = type
                        showCardMarket(type)
                    }
                }
            }
        })
    }

    override fun initVM(): CameraViewModel {
        return getViewModel()
    }

    /**
     * Both observers use this activity as lifecycle owner, so updates arrive only while it is at
     * least started.
     */
    override fun startObserve() {
        val viewModel = vm
        viewModel.getFunctionData().observe(this) {
            if (it != null) {
                // updateLayout switches on the contentType field and ignores its argument, so -1
                // just lays out the screen for the current contentType.
                updateLayout(-1)
            }
        }
        viewModel.getCardTypeData().observe(this) { cards ->
            if (cards != null) {
                // The adapter is attached here rather than in initView, so item clicks can only
                // arrive after the first card list is delivered.
                findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).adapter = adapter
                adapter.setNewData(cards)
                // In a fresh session (isagin 0), the first card in the list is preselected through
                // the confirmation dialog. An empty list makes adapter.data[0] throw.
                if (isagin == 0) {
                    val type = adapter.data[0].type!!
                    showCardMarketDialog(type)
                } else {
                    val type = cardType
                    if (type != null) {
                        // Maps a cardType passed in by the caller to a fixed adapter position. For
                        // example, "护照" selects position 4, and any label not listed falls back to
                        // 0. The positions hold only if the list delivered by the view model keeps
                        // this order.
                        val position = when (type) {
                            "卡证(双拼)" -> 8
                            "卡证" -> 7
                            "护照" -> 4
                            "户口本" -> 2
                            "行驶证" -> 6
                            "身份证" -> 1
                            "银行卡" -> 0
                            "驾驶证" -> 5
                            "户口本(双拼)" -> 3
                            else -> 0
                        }
                        adapter.updateItem(position)
                        // isShowBack false makes the back view INVISIBLE rather than VISIBLE, so
                        // it still takes its space but cannot be seen.
                        showCardMarket(type, false)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Whatever the result, returning from request 799 asks for camera permissions again
            // and starts the camera once they are granted.
            if (requestCode == 799) {
                requestPermissions(this, getCameraPermissions(), 1) {
                    startCamera()
                }
            }
            // 700 is the request OpenAlbumAction uses. The album reports a pick with result 701
            // and a Photo under "photos".
            if (requestCode == 700 && resultCode == 701 && data != null) {
                val photos = data.getParcelableExtra<Parcelable>("photos") as Photo
                // Uses the same result 601 as toPreview, so the caller receives album picks and
                // camera shots the same way.
                if (isagin != 0) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("photos", photos)
                    setResult(601, resultIntent)
                    finish()
                } else {
                    startActivityForResult(
                        Intent(this, PhotoPreviewActivity::class.java).putExtra("photos", photos)
                            .putExtra("contentType", contentType)
                            .putExtra("cardType", cardType), 998
                    )
                    // Runs after the preview is launched and drops any camera shots taken before
                    // the album pick.
                    clearPhotos()
                }
            }
            // Result 999 finishes the activity for contentType 2 to 5 and 7 to 11. contentType 0,
            // 1, 6 and any other value stay on this screen.
            if (resultCode == 999) {
                when (contentType) {
                    2 -> finish()
                    3 -> finish()
                    4 -> finish()
                    5 -> finish()
                    7, 8, 9, 10, 11 -> finish()
                }
            }
            // Result 599 finishes the activity whatever the mode.
            if (resultCode == 599) {
                finish()
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SpUtils.put("isFirst", true)
        // cameraExecutor is lateinit, so this relies on initCameta having run during initView.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener.disable()
    }

    override fun onPause() {
        super.onPause()

        // Unbinding releases the camera while the activity is paused, and isPauese records that
        // onResume must bind again. If the provider never loaded, nothing is unbound and onResume
        // will not start the camera either.
        if (cameraProvider != null) {
            isPauese = true
            cameraProvider?.unbindAll()
        }
    }

    private var isLoad = false
    private var isResume = false
    /**
     * Set only by onPause when a provider exists, and cleared in onResume after the rebind
     * attempt.
     */
    private var isPauese = false
    override fun onResume() {
        super.onResume()
        isResume = true
        // Rebinds only after a real unbind and only with camera permission. Without permission the
        // flag is still cleared, so a later grant has to come through one of the permission
        // callbacks that call startCamera.
        if (isPauese) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startCamera()
            }
            isPauese = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Enabled on every start but disabled only in onDestroy, so it keeps updating the capture
        // rotation while the activity is stopped.
        orientationListener.enable()
    }

    override fun onStop() {
        super.onStop()
        isResume = false
    }

    override fun initData() {
    }

    /**
     * Selects the single-shot view first, so until the user picks multi mode every saved capture
     * goes straight to toPreview.
     */
    private fun initCameta() {
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
        intent?.let {
            contentType = it.getIntExtra("contentType", 0)
            isagin = it.getIntExtra("isagin", 0)
            isSelectorqNumber = it.getIntExtra("isSelectorqNumber", 0)
            // cardType is read from the intent only when isagin is non-zero; otherwise it stays
            // null until a card is chosen.
            if (isagin != 0) {
                cardType = it.getStringExtra("cardType")
            }
            lastTabPosition = contentType
        }
        // Created before the startCamera call below, because startCamera hands this executor to
        // the image analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor()
        // A null handler delivers display callbacks on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)
        // Assigning OFF runs FlashObserver.afterChange, which sets the initial flash icon. The
        // value given to the delegate's constructor does not trigger afterChange.
        flashMode = ImageCapture.FLASH_MODE_OFF
        // display is null until the view is attached, so the id is read in a posted runnable that
        // runs after layout.
        findViewById<PreviewView>(R.id.ggebozm_kyzixs).post {
            displayId = findViewById<PreviewView>(R.id.ggebozm_kyzixs).display.displayId
        }
        // updateLayout or addcardMarket may replace this limit again later.
        if (isagin != 0) {
            numberTip = isSelectorqNumber
        }
        if (contentType == 0) {
            findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.VISIBLE
        }
        // Without permission the camera stays unbound until a permission callback calls
        // startCamera.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }

    /**
     * The count label always shows photos.size, "0" when empty. The thumbnail loads only when a
     * last path exists, so emptying the list leaves the previous thumbnail image in place.
     */
    private fun updatePhotoCount() {
        findViewById<TextView>(R.id.mkulhv_fttkv).text = "${photos.size}"
        if (photos != null && photos.size > 0) {
            Glide.with(this).load(photos[photos.size - 1])
                .into(findViewById<ImageView>(R.id.wqqbtmw_bygud_cwpfy))
        }
    }

    /**
     * Throws if startCamera has not yet produced an ImageCapture.
     */
    private fun takePhoto() {
        val imageCapture =
            imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata().apply {
            isReversedHorizontal = false
        }
        // The file name comes from the current time in milliseconds, and FileUtil.createFile
        // creates the file.
        val photoFile = FileUtil.createFile(this, "${System.currentTimeMillis()}.png")
        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()

        // Setup image capture listener which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                // Failures are only logged; photos and the layout stay unchanged, so the shutter
                // can simply be pressed again.
                override fun onError(exc: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exc.message}")
                    exc.printStackTrace()

                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The saved callback runs on cameraExecutor. The list and views are changed on
                    // the UI thread, where every other method reads photos.
                    runOnUiThread {
                        photos.add(photoFile.absolutePath)
                        // && binds tighter than ||, so this means "size reached numberTip" or
                        // "single-shot view selected". In single mode every saved photo goes to
                        // toPreview; in multi mode only the shot that makes size equal numberTip
                        // does. With numberTip 20, shots 1 to 19 take the else branch and the 20th
                        // previews.
                        if (photos != null && photos.size == numberTip
                            || findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected
                        ) {
                            toPreview()
                            if (contentType == 1) {
                                findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
                            }
                        } else {
                            // Multi-mode progress: the mode selectors are hidden while the series
                            // is in progress, and xluaemh_kfjfm and the thumbnail frame are shown.
                            findViewById<TextView>(R.id.xluaemh_kfjfm).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).visibility = View.GONE
                            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.VISIBLE
                            // Card mode. cardType must be non-null here because each label check
                            // uses !!.
                            if (contentType == 1) {
                                findViewById<TextView>(R.id.hijz_yvrplbi).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.efxriax_etmpr).text = "0/2"
                                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                                // The two-page labels preview once the second photo is saved.
                                // After the first photo, the guide image or the "1/2" counter
                                // changes for the second side.
                                if ((cardType!!.contains("身份证")
                                            || cardType!!.contains("户口本(双拼)")
                                            || cardType!!.contains("卡证(双拼)"))
                                    && photos.size == 2
                                ) {
                                    toPreview()
                                } else if (cardType!!.contains("身份证") && photos.size == 1) {
                                    findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                                        .setImageResource(R.mipmap.jktk_tazwnd)
                                } else if (cardType!!.contains("户口本(双拼)") && photos.size == 1) {
                                    findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                                        .setImageResource(R.mipmap.xauxu_qrrmmgu)
                                } else if (cardType!!.contains("卡证(双拼)") && photos.size == 1) {
                                    findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.efxriax_etmpr).text = "1/2"
                                }
                            }
                            // 更新 UI 界面上拍摄照片张数
                            updatePhotoCount()
                        }
                    }
                }
            })
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The listener runs on the main executor, so view lookups and bindToLifecycle happen on
        // the main thread. If the future fails, a toast is shown and cameraProvider is left as it
        // was.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            cameraProvider = try {
                cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            val cameraView = findViewById<PreviewView>(R.id.ggebozm_kyzixs)
            // display is null if the view is detached; the fallback 0 equals Surface.ROTATION_0.
            val rotation = if (cameraView.display != null) cameraView.display.rotation else 0
            val cameraProvider =
                cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
            // All three use cases request 1080x1920 at the same rotation. ImageCapture takes its
            // flash mode from flashMode at build time, and later changes arrive through
            // FlashObserver.
            preview = Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()

            imageAnalysis.setAnalyzer(cameraExecutor) { image ->
                image.imageInfo.rotationDegrees
            }

            // Must unbind the use-cases before rebinding them
            cameraProvider.unbindAll()
            try {
                // Bound to this activity's lifecycle, so CameraX also stops the camera when the
                // activity stops. The surface provider is attached after binding, and binding
                // errors, such as no matching back camera, are only logged.
                cameraProvider.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, imageAnalysis
                )

                preview?.setSurfaceProvider(cameraView.surfaceProvider)
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * Two exits. With isagin non-zero, the current list goes back to the caller as result 601 and
     * the activity finishes. Otherwise a Photo is built and PhotoPreviewActivity starts under 998.
     * isResume is cleared on both paths.
     */
    private fun toPreview(qr: String? = null) {
        isResume = false
        if (isagin != 0) {
            val photo = Photo(photos)
            val resultIntent = Intent()
            resultIntent.putExtra("photos", photo)
            setResult(601, resultIntent)
            finish()
        } else {
            val time = System.currentTimeMillis()
            var type = ""
            // contentType 6 or any unlisted value leaves type empty, so the third Photo argument
            // becomes just the formatted time.
            when (contentType) {
                0 -> type = "文件扫描"
                1 -> type = "证件扫描"
                2 -> type = "文字识别"
                3 -> type = "红酒识别"
                4 -> type = "试卷分析"
                5 -> type = "格式转换"
                7 -> type = "车辆合格证识别"
                8 -> type = "地标识别"
                9 -> type = "车型识别"
                10 -> type = "印章识别"
                11 -> type = "营业执照核验"
            }
            // Everything inside runs only once storage permission is granted. clearPhotos assigns
            // a new list to the field, so the list already passed to Photo keeps its paths while
            // the session starts empty.
            requestStoragePermissions {
                val photo = Photo(
                    photos, type, type + DateUtils.formatTime(time), cardType ?: "", 0, time
                )
                clearPhotos()
                startActivityForResult(
                    Intent(this@ComicCameraActivity, PhotoPreviewActivity::class.java)
                        .putExtra("photos", photo)
                        .putExtra("contentType", contentType)
                        .putExtra("cardType", cardType), 998
                )
            }
        }
    }

    private var showPermissionsTipDialog: PermissionsTipDialog? = null
    private fun showPermissionDialog(permissionRequestCode: Int) {
        if (showPermissionsTipDialog == null) {
            showPermissionsTipDialog = PermissionsTipDialog(this, permissionRequestCode)
        }
        showPermissionsTipDialog!!.setConfirmListener(object : PermissionsTipDialog.Listener {
            @SuppressLint("CheckResult")
            override fun onConfirm() {
                PermissionRequester(this@ComicCameraActivity).requestEach(*permissions)
                    .subscribe { permission ->
                        if (permission.granted) {
                            this@ComicCameraActivity.requestStoragePermissions {
                                onCaptureClick()
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            SpUtils.put("isFirstStorage", true)
                            showPermissionSettingDialog()
                        } else {
                            SpUtils.put("isFirstStorage", true)
                            showPermissionSettingDialog()
                        }
                    }
            }
        })
        showPermissionsTipDialog!!.tipType = permissionRequestCode
        showPermissionsTipDialog!!.show()
    }

    private var wmPermissionsDialog: PermissionSettingDialog? = null
    private fun showPermissionSettingDialog() {
        wmPermissionsDialog = PermissionSettingDialog(this, 2)
        wmPermissionsDialog!!.setOnDeleteListener(object : PermissionSettingDialog.OnClickListener {
            override fun onClick() {
                PermissionSettings.openSettings(this@ComicCameraActivity)
            }
        })
        wmPermissionsDialog!!.show()
    }

    private var cardMarketDialog: CommonTipDialog? = null

    /**
     * Stores the type before showing, so clearPhotos(true) in the confirm handler can reapply it
     * through showCardMarket. The dialog is created once and reused, and its confirm listener is
     * replaced on each call.
     */
    private fun showCardMarketDialog(type: String) {
        cardType = type
        if (cardMarketDialog == null) {
            cardMarketDialog = CommonTipDialog(
                this, "",
                "与打印A4纸扫描相同，可直接用于开户申请、事务办理",
                false, "开始制作"
            )
        }
        cardMarketDialog!!.setConfirmClickListener(object : CommonTipDialog.ConfirmListener {
            override fun onClick() {
                // true is passed on as showCardMarket's isShowBack, which takes effect only when
                // contentType is 1 and cardType is set.
                clearPhotos(true)
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.VISIBLE
            }
        })
        cardMarketDialog!!.show()
    }

    override fun onBackPressed() {
        // Back presses always go through showSwitchPage(4): the activity finishes at once if
        // nothing has been shot, otherwise after confirmation.
        showSwitchPage(4)
    }

    /**
     * Created by the first call that finds photos. Its initial text depends on that call's type,
     * but setTip overwrites it on every show.
     */
    private var commonTipDialog: CommonTipDialog? = null

    /**
     * 展示切换确认对话框
     *
     * @param type
     * <p>
     * 0: 切换模板
     * </p>
     * <p>
     * 1: 单张，2: 多张
     * </p>
     */
    private fun showSwitchPage(type: Int, tabPosition: Int = 0) {
        // Besides the documented 0, 1 and 2, type 3 clears the photos and forces the multi style
        // with nafvm_ukfepnz hidden, and 4 or any other value finishes. With photos present, each
        // action waits for the dialog's confirm; without photos it runs at once, with a toast for
        // 1 and 2. Example: a back press with 3 photos shows the return warning, while with none
        // it finishes directly.
        if (photos != null && photos.size > 0) {
            val switchTip = "切换将放弃已拍摄页面，确定切换吗？"
            if (commonTipDialog == null) {
                commonTipDialog = CommonTipDialog(
                    this, "提示",
                    if (type == 0) "切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？"
                )
            }
            // The listener is replaced on every call, so confirm acts on the latest type and
            // tabPosition even though the dialog object is reused.
            commonTipDialog!!.setConfirmClickListener(object : CommonTipDialog.ConfirmListener {
                override fun onClick() {
                    when (type) {
                        0 -> {
                            contentType = tabPosition
                            clearPhotos()
                            updateLayout(tabPosition)
                        }
                        1, 2 -> {
                            clearPhotos()
                            setTabStyle(type)
                        }
                        3 -> {
                            clearPhotos()
                            setTabStyle(2)
                            findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.GONE
                        }
                        else -> finish()
                    }
                }
            })
            commonTipDialog!!.setCancelClickListener(object : CommonTipDialog.CancelListener {
                override fun onClick() {
                }
            })
            commonTipDialog!!.show()
            // The text is set after show so it matches this call: types 0 to 3 get the switch
            // text, 4 and above the return text.
            commonTipDialog!!.setTip(
                if (type >= 4) "返回将放弃已拍摄页面，确认返回吗？" else switchTip
            )
        } else if (type == 1 || type == 2) {
            setTabStyle(type)
            ToastUtil.show(
                if (type == 1) "启用单张拍摄"
                else "启用多张拍摄"
            )
        } else if (type == 3) {
            clearPhotos()
            setTabStyle(2)
            findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.GONE
        } else if (type == 0) {
            this.contentType = tabPosition
            clearPhotos()
            updateLayout(tabPosition)
        } else {
            finish()
        }
    }

    /**
     * Starts a new empty session: a fresh list, the single-shot view selected and styled, and the
     * mode selectors visible again. update2Contenttype is passed to showCardMarket as isShowBack.
     */
    private fun clearPhotos(update2Contenttype: Boolean = false) {
        photos = mutableListOf()
        // Checked before the selection is reset below, so the count label and thumbnail are
        // refreshed only when the multi view was selected.
        if (findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected) {
            findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.INVISIBLE
            updatePhotoCount()
        }
        findViewById<TextView>(R.id.xluaemh_kfjfm).visibility = View.GONE
        findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb)
            .setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).setBackgroundResource(R.drawable.mzmvh_tgitbr)
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk)
            .setTextColor(resources.getColor(R.color.rxng_dktmo))
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).setBackgroundResource(R.color.njim_sadcqky_ajhil)
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).visibility = View.VISIBLE
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).visibility = View.VISIBLE
        if (contentType == 1) {
            findViewById<TextView>(R.id.efxriax_etmpr).text = "0/2"
            findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
            // showCardMarket selects the multi view and sets numberTip for the card, undoing the
            // single selection made above; with isagin 1, addcardMarket then selects the single
            // view again. The lines after it hide nafvm_ukfepnz, which showCardMarket has just
            // made visible.
            cardType?.let { showCardMarket(it, update2Contenttype) }
            findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.GONE
            findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
        }
    }

    /**
     * 1 selects and highlights the single-shot view; any other value selects the multi view. The
     * two views swap the same pair of text colours and backgrounds.
     */
    private fun setTabStyle(type: Int) {
        if (type == 1) {
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb)
                .setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).setBackgroundResource(R.drawable.mzmvh_tgitbr)
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk)
                .setTextColor(resources.getColor(R.color.rxng_dktmo))
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).setBackgroundResource(R.color.njim_sadcqky_ajhil)
        } else {
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = true
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = false
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk)
                .setTextColor(resources.getColor(R.color.ysdf_ytigorl_yemecu))
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).setBackgroundResource(R.drawable.mzmvh_tgitbr)
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb)
                .setTextColor(resources.getColor(R.color.rxng_dktmo))
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).setBackgroundResource(R.color.njim_sadcqky_ajhil)
        }
    }

    /**
     * The when reads the contentType field, not the contentype parameter. Each branch sets the
     * same group of views and differs in the card list (shown only for 1), the background colour,
     * numberTip and bcsbysp_gkqmn.
     */
    private fun updateLayout(contentype: Int) {
        when (contentType) {
            0 -> {
                findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cguzh_zbllvc).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).visibility = View.GONE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.GONE
                findViewById<TextView>(R.id.xlub_kmygbnk).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hijz_yvrplbi).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.atdab_evmtav).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tkjdqnx_vvdagv_lzkixeh)
                    .setBackgroundColor(resources.getColor(R.color.rxng_dktmo))
                // Example: contentType 0 with isagin 2 sets numberTip to isSelectorqNumber and
                // keeps bcsbysp_gkqmn visible, whereas contentType 2 with isagin 2 takes the
                // isagin != 1 branch and resets numberTip to 20.
                if (isagin == 0) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.VISIBLE
                } else {
                    numberTip = isSelectorqNumber
                    if (isagin == 1) {
                        findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
                        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
                        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
                    } else {
                        findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cguzh_zbllvc).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.INVISIBLE
                findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.GONE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.GONE
                findViewById<TextView>(R.id.xlub_kmygbnk).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hijz_yvrplbi).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.atdab_evmtav).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tkjdqnx_vvdagv_lzkixeh)
                    .setBackgroundColor(resources.getColor(R.color.ipdmj_vlkhaf_nomun))
                // The card list arrives through the getCardTypeData observer in startObserve,
                // which fills the adapter and selects a card.
                vm.loadCardTypes()
            }
            2 -> {
                findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cguzh_zbllvc).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).visibility = View.GONE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.GONE
                findViewById<TextView>(R.id.xlub_kmygbnk).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hijz_yvrplbi).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.atdab_evmtav).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tkjdqnx_vvdagv_lzkixeh)
                    .setBackgroundColor(resources.getColor(R.color.rxng_dktmo))
                if (isagin != 1) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.VISIBLE
                } else {
                    numberTip = isSelectorqNumber
                    findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
                    findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
                    findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
                }
            }
            else -> {
                findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cguzh_zbllvc).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).visibility = View.GONE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.GONE
                findViewById<TextView>(R.id.xlub_kmygbnk).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hijz_yvrplbi).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.atdab_evmtav).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tkjdqnx_vvdagv_lzkixeh)
                    .setBackgroundColor(resources.getColor(R.color.rxng_dktmo))
                // For these content types bcsbysp_gkqmn is hidden in both branches; only numberTip
                // and the selection differ.
                if (isagin != 1) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
                } else {
                    numberTip = isSelectorqNumber
                    findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
                    findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
                    findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
                }
            }
        }
    }

    /**
     * Switches to the card-capture layout: the multi view is selected, xlub_kmygbnk is hidden,
     * hijz_yvrplbi is shown, and the card list and nafvm_ukfepnz become visible. addcardMarket
     * then sets the limit and the guide image for the type.
     */
    private fun showCardMarket(type: String, isShowBack: Boolean = true) {
        findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = false
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = true
        if (isShowBack) {
            // INVISIBLE still takes up the view's space, unlike GONE.
            findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.xlub_kmygbnk).visibility = View.GONE
        findViewById<TextView>(R.id.hijz_yvrplbi).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.vvmmceq_yopkr).visibility = View.GONE
        findViewById<RecyclerView>(R.id.fdds_kqamw_eigb).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
        findViewById<TextView>(R.id.xluaemh_kfjfm).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
        addcardMarket(type)
    }

    private fun addcardMarket(type: String) {
        // The two "(双拼)" labels and "身份证" limit capture to 2; the others to 20. Only "卡证(双拼)"
        // shows the efxriax_etmpr counter. A label that matches no branch leaves numberTip and the
        // guide image as they were.
        when (type) {
            "卡证(双拼)" -> {
                numberTip = 2
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.hphwocu_oldddny_nwzexy)
            }
            "卡证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.hphwocu_oldddny_nwzexy)
            }
            "护照" -> {
                numberTip = 20
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.gylrpg_jdyweoj)
            }
            "户口本" -> {
                numberTip = 20
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.hphwocu_oldddny_nwzexy)
            }
            "行驶证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.xivm_xdnqxd)
            }
            "身份证" -> {
                numberTip = 2
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.mttmlly_oqojvq_jqpsgu)
            }
            "银行卡" -> {
                numberTip = 20
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.scgjske_vrevfh_lwrjloe)
            }
            "驾驶证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.xivm_xdnqxd)
            }
            "户口本(双拼)" -> {
                numberTip = 2
                findViewById<TextView>(R.id.efxriax_etmpr).visibility = View.GONE
                findViewById<ImageView>(R.id.sxen_btmjsdm_xywaijx)
                    .setImageResource(R.mipmap.jmtu_jsieyes)
            }
        }
        // These run after the when. For isagin 1 the single view wins over the multi selection
        // made by showCardMarket, and any non-zero isagin replaces the per-card limit. Example:
        // "身份证" with isagin 1 and isSelectorqNumber 5 ends with numberTip 5.
        if (isagin == 1) {
            findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
            findViewById<TextView>(R.id.whsfda_fdhnz_tqtqb).isSelected = true
            findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = false
        }
        if (isagin != 0) {
            numberTip = isSelectorqNumber
        }
    }

    @SuppressLint("MissingInflatedId")
    fun getTabView(text: String): View {
        // Inflated with a null parent, so the layout params of the XML root are not applied. Each
        // call appends the label view to tabNames.
        val view = LayoutInflater.from(this).inflate(R.layout.ndhawu_lgsjob_ntkkb, null)
        val tabText = view.findViewById<View>(R.id.suhu_abujfa) as TextView
        tabNames.add(tabText)
        tabText.text = text
        return view
    }

    fun addTab(tab: String) {
        getTabView(tab)
    }

    /**
     * The limit applies only when the multi view is selected. Reaching it hides bcsbysp_gkqmn and
     * shows the limit in a toast instead of capturing; the single view always captures.
     */
    private fun onCaptureClick() {
        if (findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected) {
            if (photos != null && photos.size == numberTip) {
                findViewById<LinearLayout>(R.id.bcsbysp_gkqmn).visibility = View.GONE
                ToastUtil.show("最多支持拍摄" + numberTip + "张")
                return
            }
        }
        takePhoto()
    }

    private var lastTabPosition = 0

    private fun refreshTabs(selected: Boolean = false) {
    }

    private fun changeTab(tab: Int, position: Int = 0) {
    }

    private fun setLastTabPosition(position: Int) {
        lastTabPosition = position
    }

    private fun setContentType(position: Int) {
        contentType = position
    }

    private fun refreshLayout(position: Int) {
    }

    private fun setCardType(type: String) {
        cardType = type
    }

    private fun onPermissionGranted() {
    }

    private inner class PermissionAction : () -> Unit {
        override fun invoke() {
            onPermissionGranted()
        }
    }

    private inner class ModeCompletedAction(
        private val mode: Int,
        private val position: Int
    ) : ModeSwitcher.OnCompletedListener {
        override fun onCompleted() {
            when (mode) {
                4 -> finish()
                else -> {
                    refreshTabs()
                    if (mode != 0 && contentType != 1) {
                        ToastUtil.show(if (mode == 1) "启用单张拍摄" else "启用多张拍摄")
                    } else {
                        when (mode) {
                            0 -> {
                                setLastTabPosition(position)
                                setContentType(position)
                                refreshLayout(position)
                            }

                            3 -> {
                                findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = true
                                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    private class CompletedNoOp(private val mode: Int) : ModeSwitcher.OnCancelListener {
        override fun onCancel() {
        }
    }

    private inner class ItemClickAction(private val position: Int) : () -> Unit {
        override fun invoke() {
            // Selection is ignored whenever isagin is non-zero. The adapter must already be set,
            // and a null type at this position throws.
            if (isagin == 0) {
                adapter.updateItem(position)
                val type = adapter.data[position].type
                setCardType(type!!)
                refreshTabs()
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.VISIBLE
            }
        }
    }

    private inner class ToggleSelectedAction : () -> Unit {
        override fun invoke() {
            // The icon and panel follow the state before the flip: selected means the panel is
            // hidden. flashMode is left untouched, so the flash button still toggles from the
            // current mode.
            if (findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected) {
                findViewById<ImageView>(R.id.cguzh_zbllvc).setImageResource(R.mipmap.ozqokub_kfdtef)
                findViewById<ExpandablePanel>(R.id.ulmmyss_aupkw).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.cguzh_zbllvc).setImageResource(R.mipmap.wkssvdr_mgsqkif)
                findViewById<ExpandablePanel>(R.id.ulmmyss_aupkw).visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected =
                !findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected
        }
    }

    private inner class FlashToggleAction : () -> Unit {
        override fun invoke() {
            if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                flashMode = ImageCapture.FLASH_MODE_ON
            } else {
                flashMode = ImageCapture.FLASH_MODE_OFF
            }
            imageCapture?.flashMode = flashMode
        }
    }

    private inner class TabOneAction : () -> Unit {
        override fun invoke() {
            changeTab(1)
        }
    }

    private inner class TabTwoAction : () -> Unit {
        override fun invoke() {
            changeTab(2)
        }
    }

    /**
     * ObservableProperty calls afterChange after every set, even when the value is unchanged, but
     * not for the initial value. imageCapture is updated only if it is already built; otherwise
     * startCamera reads flashMode when building it.
     */
    private inner class FlashObserver(initialValue: Int) : ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            imageCapture?.flashMode = newValue
            findViewById<ImageView>(R.id.cguzh_zbllvc).setImageResource(
                if (newValue == ImageCapture.FLASH_MODE_ON)
                    R.mipmap.emspcly_cbycjpx_oxtjf
                else
                    R.mipmap.uuib_npcwaex
            )
        }
    }

    /**
     * Launches the album under request 700 with the current session state, so onActivityResult can
     * handle its 701 reply. cardType may be null here.
     */
    private inner class OpenAlbumAction : () -> Unit {
        override fun invoke() {
            startActivityForResult(
                Intent(this@ComicCameraActivity, PhotoAlbumActivity::class.java)
                    .putExtra("isagin", isagin)
                    .putExtra("isSelectorqNumber", isSelectorqNumber)
                    .putExtra("contentType", contentType)
                    .putExtra("cardType", cardType),
                700
            )
        }
    }

    private inner class ShowPermissionAction : () -> Unit {
        override fun invoke() {
            showDismissAd(this@ComicCameraActivity, OpenAlbumAction())
        }
    }
}
