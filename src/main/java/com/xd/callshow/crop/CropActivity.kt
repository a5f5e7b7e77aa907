/*
 * Lets the user crop an image whose URI and crop mode arrive as Intent extras, then saves the
 * result to the device's pictures. initView reads the extras, titles the screen and hands mode and
 * URI to the CropImageView after layout. The save button opens showLuckDialog, whose callback runs
 * cropAndSave. Mode 1 saves one bitmap and mode 9 saves every bitmap in a list, each through
 * saveBitmap, which picks a storage call by Android version.
 */
package com.xd.callshow.crop

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import app.util.common.saveBitmapToDcim
import app.util.common.saveImageToGallery
import app.util.common.showLuckDialog
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil
import app.util.common.ViewClickHelper

class CropActivity : BaseActivity() {

    /**
     * Only the values 1 and 9 are handled. Any other value leaves the title unchanged and makes
     * cropAndSave do nothing.
     */
    var cropType = 1
    var imageUri: String = ""

    override fun setLayoutId(): Int {
        return R.layout.qt_activity_crop
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        val rootLayout:RelativeLayout = findViewById(R.id.cqnruyp_vlmf)
        StatusBarHelper.setPadding(this, rootLayout)
        StatusBarHelper.setTransparent(this)
        // 获取支持的裁剪类型
        cropType = intent.getIntExtra("crop_type", 1)
        // Wrapping the extra in a string template turns a missing extra into the text "null", so
        // imageUri is never a Kotlin null.
        imageUri = "${intent.getStringExtra("imageUri")}"

        when (cropType) {
            1 -> {
                findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "裁剪"
            }
            9 -> {
                findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "裁剪"
            }
        }

        // 视图布局完成后再设置裁剪类型和图片
        findViewById<CropImageView>(R.id.ndbsb_cfqxvn).post {
            findViewById<CropImageView>(R.id.ndbsb_cfqxvn).setCropType(cropType)
            findViewById<CropImageView>(R.id.ndbsb_cfqxvn).setImgUris(imageUri)
        }

        ViewClickHelper.setOnEventClick(findViewById<TextView>(R.id.fprsble_jjnmqsh), object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Cropping and saving run only inside the callback given to showLuckDialog, not
                // directly on click.
                showLuckDialog(this@CropActivity) {
                    cropAndSave()
                }
            }
        })
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }
    }

    private fun cropAndSave() {
        when (cropType) {
            1 -> {
                // 单图裁剪模式：直接保存裁剪后的Bitmap
                val bitmap = findViewById<CropImageView>(R.id.ndbsb_cfqxvn).getCropBitmap()
                if (bitmap != null) {
                    saveBitmap(bitmap)
                    // The bitmap is recycled as soon as saveBitmap returns, so saveBitmap must
                    // finish using it before returning.
                    bitmap.recycle()
                    findViewById<CropImageView>(R.id.ndbsb_cfqxvn).release()
                    ToastUtil.show("保存成功")
                    finish()
                } else {
                    ToastUtil.show("裁剪失败了")
                }
            }
            9 -> {
                // 9图裁剪模式：依次保存9张裁剪后的Bitmap
                val bitmaps = findViewById<CropImageView>(R.id.ndbsb_cfqxvn).getCrop9Bitmap()
                // An empty list saves nothing, shows the failure toast and keeps the activity
                // open.
                if (bitmaps.size > 0) {
                    // The index is ignored. Bitmaps are saved and recycled one by one in list
                    // order.
                    bitmaps.forEachIndexed { _, bitmap ->
                        saveBitmap(bitmap)
                        bitmap.recycle()
                    }
                    findViewById<CropImageView>(R.id.ndbsb_cfqxvn).release()
                    ToastUtil.show("保存成功")
                    finish()
                } else {
                    ToastUtil.show("裁剪失败了")
                }
            }
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // Below Android 10 (API 29, Q) saveBitmapToDcim is used, otherwise saveImageToGallery.
        // Both receive the app_name string from com.qq.e.R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveBitmapToDcim(this, resources.getString(com.qq.e.R.string.app_name), bitmap)
        } else {
            saveImageToGallery(this, resources.getString(com.qq.e.R.string.app_name), bitmap)
        }
    }
}
