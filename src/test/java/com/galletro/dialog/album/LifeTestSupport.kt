package com.galletro.dialog.album

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import org.robolectric.Robolectric
import java.io.File
import java.io.FileOutputStream

/** The device's MediaStore for the life-tab tests: images listed by path, pictures saved to the gallery counted. */
class FakeMediaProvider : ContentProvider() {
    companion object {
        /**
         * Static lists shared by the provider and the tests. install clears both, so a test sees
         * only its own paths and saves.
         */
        val images = mutableListOf<String>()
        val saved = mutableListOf<ContentValues>()

        fun install(vararg paths: String): FakeMediaProvider {
            images.clear(); images.addAll(paths); saved.clear()
            // Registered under MediaStore.AUTHORITY, so every MediaStore URI the app uses reaches
            // this provider.
            return Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        }
    }

    override fun onCreate() = true
    /**
     * Ignores projection, selection and order and lists every path in install order, including
     * paths to missing files.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { images.forEach { addRow(arrayOf(it)) } }
    /**
     * A null insert is recorded as empty values. The id is the save count, so the first save
     * returns id 1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        saved.add(values ?: ContentValues())
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.size.toLong())
    }
    override fun getType(uri: Uri): String = "image/jpeg"
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
}

/** A w x h PNG whose left half is red and right half blue, written to [dir]. */
fun writePng(dir: File, name: String, w: Int = 300, h: Int = 300): String {
    // Default size 300 x 300. For w = 200, the blue rectangle covers x from 100 to 200.
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.RED)
    canvas.drawRect(w / 2f, 0f, w.toFloat(), h.toFloat(), Paint().apply { color = Color.BLUE })
    val file = File(dir, name)
    // PNG is lossless, so the quality argument has no effect. The absolute path is returned for
    // use as a DATA value.
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.absolutePath
}

/** Measures and lays out [view] at [width] px, so a list has its rows after a data change. */
fun layOut(view: View, width: Int = 600) {
    // Width is exact and height at most 4000 px, so a list can lay out every row within that
    // height.
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    view.layout(0, 0, width, view.measuredHeight)
}
