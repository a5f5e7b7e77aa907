/*
 * Lists the device's images from the media store and lets the user pick some, then copies the
 * picks and returns them to the caller. initView reads the launch extras to set the content type
 * and selection limit, then scans the gallery into photos and binds it to the grid. Taps on an
 * item's child view change each PhotoItem's isChoose flag and the shared selectedCount. The done
 * button runs showView, which leads to showProgress; that copies each chosen file, adds its path
 * to savedPaths, and ends in toPreview, which sets result 701 and finishes.
 */
package com.drarolix.nnmjh.photopreview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.media.model.Photo
import com.dramenia.model.PhotoItem
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import com.common.util.FileUtil as FileHelper
import app.util.common.StatusBarHelper
import app.util.common.DateUtil as TimeUtil
import app.util.common.ToastUtil
import app.util.common.ViewClickHelper
import app.util.common.copyFile
import app.util.common.requestNativeAd as showAdView
import app.util.common.showLuckAd as showLoadingDialog
import java.io.File

class PhotoAlbumActivity : BaseActivity() {
    /**
     * Selects the selection mode (types 3, 4, 5, 7 and 8 allow one image) and the label toPreview
     * attaches to the result.
     */
    var contentType = 0
    /**
     * Becomes the selection limit only when isAgain is non-zero.
     */
    var selectorQNumber = 0
    var isAgain: Int = 0
    var cardType: String? = null

    var photos: MutableList<PhotoItem> = ArrayList()
    private val adapter: PhotoAdapter by lazy { PhotoAdapter(this) }

    /**
     * Kept in step with the isChoose flags by onItemChildClick; showProgress compares savedPaths
     * against it to decide when copying is done.
     */
    private var selectedCount = 0
    var savedPaths: MutableList<String> = ArrayList()
    /**
     * The done button starts copying only while this is false.
     */
    public var isLoad = false
    private var progressDialog: ImageProgressDialog? = null
    /**
     * Defaults to 20; initView may lower it from the card type and then replace it when isAgain is
     * set.
     */
    private var maxCount=20

    public override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_photo_album
    }

    public override fun initView(bundle: Bundle?) {
        val imageView: ImageView =  (findViewById(R.id.oagvszi_uxxho))
        imageView.setOnClickListener {
            onBackClick(it)
        }

        val intent = getIntent()

        if (intent != null) {
            contentType = intent.getIntExtra("contentType", 0)
            selectorQNumber = intent.getIntExtra("isSelectorqNumber", 0)
            isAgain = intent.getIntExtra("isagin", 0)
            val stringExtra = intent.getStringExtra("cardType")
            if (stringExtra != null) {
                cardType = stringExtra

                // A card type not listed here leaves maxCount at 20.
                when (cardType) {
                    "户口本" ->
                        maxCount = 20
                    "户口本(双拼)" ->
                        maxCount = 2
                    "身份证" ->
                        maxCount = 2
                    "卡证(双拼)" ->
                        maxCount = 2
                    "卡证" ->
                        maxCount = 20
                    "护照" ->
                        maxCount = 20
                    "银行卡" ->
                        maxCount = 20
                    "驾驶证" ->
                        maxCount = 20
                    "行驶证" ->
                        maxCount = 20
                    else -> {
                    }
                }
            }
            // Applied after the card-type limit, so it wins: with isAgain 1 and isSelectorqNumber
            // 3, an ID-card pick allows 3 images instead of 2.
            if (isAgain != 0) {
                maxCount = selectorQNumber
            }
        }

        val statusBarPlaceholder = findViewById<View>(R.id.shnhlwz_vjgex)
        StatusBarHelper.setPadding(this, statusBarPlaceholder)

        // The scan also attaches the adapter to the grid, so the list is filled before any tap can
        // reach the listener below.
        getSystemPhotoList(this)

        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(quickAdapter, view, position)
        }

        val done = findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu)

        ViewClickHelper.setOnEventClick(done, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                if (selectedCount > 0) {
                    if (!isLoad) {
                        showView()
                    }
                } else {
                    ToastUtil.show("请选择图片")
                }
            }
        })

        showAdView(this,findViewById(R.id.ikmayif_rmejfn))
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.xbon_uksjx) {
            // Single-pick types set the count to 1 directly instead of counting each toggle.
            if (contentType == 3 || contentType == 4 || contentType == 5 || contentType == 7 || contentType == 8) {
                this.adapter.selectSingle(position)
                selectedCount = 1
            } else {
                // Deselecting is always allowed; selecting is refused once the limit is reached.
                // With maxCount 2 and two images chosen, a third tap shows the toast, but tapping
                // a chosen image drops the count to 1.
                if (selectedCount == maxCount && !photos[position].isChoose && contentType!=4) {
                    ToastUtil.show("最多支持选择" + maxCount + "张")
                } else {
                    this.adapter.toggleSelect(position)
                    // isChoose is read after the toggle, so a now-chosen item adds one and a
                    // now-cleared item subtracts one.
                    if (photos[position].isChoose) selectedCount++ else selectedCount--
                }
            }
            // The label is rewritten on every tap, including refused ones.
            val textView = findViewById<TextView>(R.id.ofymay_loxjynj)
            textView.text = "已选择图片$selectedCount" + "张"
        }
    }

    private fun toPreview() {
        val type: String = when (contentType) {
            0 -> "文件扫描"
            1 -> "证件扫描"
            2 -> "文字识别"
            3 -> "红酒识别"
            4 -> "试卷分析"
            5 -> "格式转换"
            6 -> "拍照翻译"
            7 -> "车辆合格证识别"
            8 -> "地标识别"
            9 -> "车型识别"
            10 -> "印章识别"
            11 -> "营业执照核验"
            else -> ""
        }
        val now = System.currentTimeMillis()

        // The title is the type label followed by the formatted current time; the same timestamp
        // is passed as the last argument.
        val photo = Photo(savedPaths, type, type + TimeUtil.formatTime(now), cardType?:"", 0, now)

        val intent = Intent()
        intent.putExtra("photos", photo)

        // The caller receives the Photo under the "photos" extra with result code 701.
        setResult(701, intent)

        finish()
    }

    //得到手机的图片
    fun getSystemPhotoList(context: Context) {

        // Cleared first so a repeated scan does not list images twice.
        photos.clear()
        val CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(CONTENT_URI, null, null, null, null)
        // An empty or missing cursor returns early only below SDK 14; otherwise the loop below
        // finds nothing and an empty grid is shown.
        if (cursor == null || cursor.count <= 0) {
            try {
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }

        }
        // The comparison with true also ends the loop when the cursor is null.
        while (cursor?.moveToNext() == true) {

            val path =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // Takes the text after the last dot: "/DCIM/a.JPG" gives "JPG", which matches after
            // lowercasing; a path with no dot yields the whole path and is skipped.
            val filePath = path.substring(path.lastIndexOf(".") + 1, path.length)

            if ((filePath.lowercase() == "jpg" ||
                        filePath.lowercase() == "png" ||
                        filePath.lowercase() == "jpeg" ||
                        filePath.lowercase() == "bmp") && File(path).exists()
            ) {
                val photoItem = PhotoItem()
                photoItem.path = path
                photos.add(photoItem)
            }
        }
        try {
            cursor?.close()
        } catch (e: Exception) {
        }
        val recyclerView = findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr)
        recyclerView.adapter = adapter
        adapter.setNewData(photos)
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showProgress() {
        // A fresh list per run, so a second press does not return the earlier copies again.
        savedPaths = ArrayList()
        if (progressDialog == null) {
            progressDialog = ImageProgressDialog(this)
        }
        // One dialog instance is reused across runs.
        progressDialog!!.show(supportFragmentManager)

        updateProgress(0)

        // This is the size of the whole gallery list; chosen items are picked out inside the loop.
        val selectedImages = photos.size

        var processedCount = 0

        for (i in 0 until selectedImages) {
            if (photos[i].isChoose) {
                val imagePath = photos[i].path
                // Items whose path is empty or whose file has been deleted since the scan are not
                // copied or counted.
                if (imagePath != null && imagePath.isNotEmpty() && File(imagePath).exists()) {

                    // The copy is always named with a ".jpg" extension, whatever the source
                    // format; the gallery index keeps copies made in one millisecond apart.
                    val fileName = System.currentTimeMillis().toString() + "_" + i + ".jpg"
                    val destinationFile = FileHelper.createFile(this, fileName)

                    copyFile(imagePath, destinationFile.absolutePath)

                    savedPaths.add(destinationFile.absolutePath)

                    processedCount++
                    updateProgress(processedCount)

                    // Once every selected image is copied, the result is returned right away.
                    if (savedPaths.size == selectedCount) {
                        progressDialog?.dismiss()
                        toPreview()
                    }
                }
            }
        }
        // A selected file deleted since the scan is skipped, so the copies made are returned here.
        if (savedPaths.size < selectedCount) {
            progressDialog?.dismiss()
            toPreview()
        }
    }

    private fun showView() {
        // showProgress is passed as a callback, so copying starts only when that helper invokes
        // it.
        showLoadingDialog(this) { showProgress() }
    }

    private fun updateProgress(processedCount: Int) {
        // Posted to the UI thread so progress can be reported from whatever thread runs the copy.
        runOnUiThread {
            updateProgressOnUi(processedCount)
        }
    }

    private fun updateProgressOnUi(processedCount: Int) {
        progressDialog?.let {
            // Progress is pushed only while the dialog is showing, so calls after dismissal do
            // nothing.
            if (it.dialog != null && it.dialog!!.isShowing) {
                it.updateProgress(processedCount, selectedCount)
            }
        }
    }
}
