/*
 * Builds the joined picture once when the screen opens and shows it; the save button writes that
 * bitmap to the gallery with the helper suited to the Android version, then closes. decode shrinks
 * each file while reading it, and join scales the results to a common width and stacks them on a
 * white canvas.
 */
package com.galletro.dialog.album

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.util.common.ToastUtil
import app.util.common.saveBitmapToDcim
import app.util.common.saveImageToGallery
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import java.io.File
import java.io.FileInputStream

/** The jigsaw preview: the pictures handed over as "imageUriList" joined top to bottom into one picture, saved to the gallery. */
class MultiPreviewActivity : BaseActivity() {
    /**
     * Stays null when no path could be read, and the save button answers that with a toast.
     */
    var joined: Bitmap? = null

    override fun setLayoutId(): Int = R.layout.life_activity_multi_preview

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.life_preview_back).setOnClickListener { finish() }
        joined = join(intent.getStringArrayListExtra("imageUriList") ?: arrayListOf())
        findViewById<ImageView>(R.id.life_preview_image).setImageBitmap(joined)
        findViewById<TextView>(R.id.life_preview_save).setOnClickListener {
            val bitmap = joined
            if (bitmap == null) {
                ToastUtil.show("图片读取失败")
                return@setOnClickListener
            }
            // Below Android 10 (Q) the DCIM helper is used; from Q onwards the gallery helper is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                saveBitmapToDcim(this, getString(R.string.app_name), bitmap)
            } else {
                saveImageToGallery(this, getString(R.string.app_name), bitmap)
            }
            ToastUtil.show("已保存到相册")
            finish()
        }
    }

    override fun initData() {
    }

    /** Each readable picture scaled to one width (the narrowest, at most 1080 px), stacked in order. */
    private fun join(paths: List<String>): Bitmap? {
        val bitmaps = paths.mapNotNull { decode(it) }
        if (bitmaps.isEmpty()) return null
        val width = minOf(bitmaps.minOf { it.width }, 1080)
        // Each height keeps the picture's aspect in integer pixels: a 1500×1000 picture at width
        // 800 becomes 800×533.
        val heights = bitmaps.map { it.height * width / it.width }
        val result = Bitmap.createBitmap(width, heights.sum(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        var top = 0
        bitmaps.forEachIndexed { i, b ->
            canvas.drawBitmap(b, null, Rect(0, top, width, top + heights[i]), null)
            top += heights[i]
            // Each source is recycled as soon as it is drawn; only result is used afterwards.
            b.recycle()
        }
        return result
    }

    private fun decode(path: String): Bitmap? {
        if (!File(path).isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        FileInputStream(path).use { BitmapFactory.decodeStream(it, null, bounds) }
        // A file that cannot be decoded leaves outWidth non-positive and is skipped.
        if (bounds.outWidth <= 0) return null
        var sample = 1
        // The sample doubles while the halved width is still at least 1080: a 3000 px picture gets
        // sample 2 and a 1500 px decode, while a 2100 px picture stays at sample 1.
        while (bounds.outWidth / (sample * 2) >= 1080) sample *= 2
        return FileInputStream(path).use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
    }
}
