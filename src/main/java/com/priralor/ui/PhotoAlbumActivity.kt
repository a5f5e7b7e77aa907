/*
 * Shows the device's image library in a grid and lets the user pick one image, or two to six for
 * content type 1, then passes the chosen file paths on. initView reads "contentType" from the
 * launching intent to set maxNum/minNum and choose which confirm control is visible, then
 * getSystemPhotoList fills paths from MediaStore and binds it to mAdapter. Taps change isChoose
 * flags on the PhotoItem objects in paths; photos is rebuilt from those flags after each change,
 * so paths, photos and isSelectorNumber must stay in step. The confirm controls call showProgress,
 * which either opens another screen through loadInter or returns the list with setResult.
 */
package com.priralor.ui

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.crazyflash.R
import com.dramenia.model.PhotoItem
import com.app.main.base.BaseActivity
import app.util.common.ViewClickHelper as ClickUtils
import app.util.common.StatusBarHelper
import app.util.common.SpUtils
import app.util.common.ToastUtil as ToastUtils
import com.xd.callshow.crop.CropActivity as ImageCropActivity
import com.brivono.city.WatermarkActivity
import com.galletro.dialog.album.MultiPreviewActivity as MultiImageActivity
import com.galletro.dialog.album.PhotoAlbumAdapter as PhotoGridAdapter
import com.galletro.dialog.album.JigsawPicAdapter as CheckedPhotoAdapter
import app.util.common.requestNativeAd as loadGGNative
import app.util.common.showLuckAd as loadInter
import java.io.File

class PhotoAlbumActivity : BaseActivity() {
    /**
     * Kept by hand with ++ and -- on each toggle or delete rather than recounted from paths, so
     * every change to a selection flag must also adjust it.
     */
    private var isSelectorNumber = 0//已选择图片个数
    private var paths: MutableList<PhotoItem> = ArrayList()//系统相册照片列表
    private var maxNum = 1
    private var minNum = 1
    private val mAdapter: PhotoGridAdapter by lazy { PhotoGridAdapter(this) }
    private var photos: MutableList<String> = ArrayList()//选择照片列表
    /**
     * 1 means multi-select, 2 and 3 mean single-select, and any other value, including the default
     * 0, ends in toPreview returning a result.
     */
    private var contentType: Int? = 0
    /**
     * Drives the horizontal strip of chosen images, which is only set up in mode 1.
     */
    var jigsawCheckedPicAdapter = CheckedPhotoAdapter()

    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.activity_life_photo_album

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst6", true)
        loadGGNative(this, findViewById<FrameLayout>(R.id.ikmayif_rmejfn))
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }

        val intent = intent
        if (intent != null) {
            // A missing extra gives 0, which falls to the else branch of showProgress.
            contentType = intent.getIntExtra("contentType", 0)
        }

        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.fqxjwr_mcfhs))
        when (contentType) {
            1 -> {//选择2-6张的逻辑
                findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp).visibility = View.VISIBLE
                maxNum = 6
                minNum = 2
                // With minNum 2 and maxNum 6 the prompt becomes "请选择2-6张图片".
                findViewById<TextView>(R.id.pgvtyqm_bmvm).text = "请选择$minNum-$maxNum"+"张图片"
                setChooseNumText()
                val managerTwo = LinearLayoutManager(this@PhotoAlbumActivity)
                managerTwo.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.isdz_ucwjevk_dsryh).layoutManager = managerTwo
                findViewById<RecyclerView>(R.id.isdz_ucwjevk_dsryh).itemAnimator = null
                findViewById<RecyclerView>(R.id.isdz_ucwjevk_dsryh).adapter = jigsawCheckedPicAdapter
                jigsawCheckedPicAdapter.setDeleteListener(object : CheckedPhotoAdapter.DeleteListener {
                    // position indexes photos, so the matching PhotoItem is found by path before
                    // removeAt; removing first would shift the index and clear the wrong item.
                    override fun delete(position: Int) {
                        var item: PhotoItem? = null
                        for (photoItem in paths) {
                            // Exact comparison, since ignoreCase is false.
                            if (photoItem.path.equals(photos[position], false)) {
                                item = photoItem
                                break
                            }
                        }
                        item!!.isChoose = false
                        mAdapter.notifyDataSetChanged()
                        photos.removeAt(position)
                        jigsawCheckedPicAdapter.setList(photos)
                        isSelectorNumber--
                        setChooseNumText()
                    }

                })
            }
            2 -> {//单选
                findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp).visibility = View.GONE
                maxNum = 1
                minNum = 1
            }
            3 -> {//单选
                findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp).visibility = View.GONE
                maxNum = 1
                minNum = 1
            }
        }

        //读取系统相册
        getSystemPhotoList(this)
        //图片点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.xbon_uksjx) {
                //先判断是不是单选
                if (contentType == 2 || contentType == 3) {
                    // Single mode fixes the count at 1 and skips both the bitmap check and the
                    // checked-image strip.
                    mAdapter.selectSingle(position)
                    isSelectorNumber = 1
                    //更新已选择的列表
                    photos = ArrayList()
                    for (i in paths.indices) {
                        if (paths[i].isChoose) {
                            val imgPath = paths[i].path
                            if (!imgPath.isNullOrEmpty()) {
                                photos.add(imgPath)
                            }
                        }
                    }
                    return@setOnItemChildClickListener
                }
                // Decoding the whole file is the readability test an image must pass before it can
                // be selected.
                val item: PhotoItem = adapter.data[position] as PhotoItem
                val bitmap = item.path?.let { BitmapFactory.decodeFile(it) }
                if (bitmap == null) {
                    ToastUtils.show("该图片显示错误，请选择其他图片")
                    return@setOnItemChildClickListener
                }
                //已达到上限时不能再选新的图片
                if (isSelectorNumber == maxNum && !paths[position].isChoose) {
                    ToastUtils.show("最多支持选择" + maxNum + "张")
                    return@setOnItemChildClickListener
                }
                //点击更新
                mAdapter.toggleSelect(position)

                //更新已选择个数逻辑
                if (paths[position].isChoose) {
                    isSelectorNumber++
                } else {
                    isSelectorNumber--
                }
                setChooseNumText()
                //更新已选择的列表
                photos = ArrayList()
                for (i in paths.indices) {
                    if (paths[i].isChoose) {
                        val imgPath = paths[i].path
                        if (!imgPath.isNullOrEmpty()) {
                            photos.add(imgPath)
                        }
                    }
                }
                jigsawCheckedPicAdapter.setList(photos)
            }
        }

        ClickUtils.setOnEventClick(findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu), object : ClickUtils.OnEventClickListener {
            override fun onEventClick() {
                // Confirm for single-select modes; it needs at least one image.
                if (isSelectorNumber > 0) showProgress() else Toast.makeText(
                    this@PhotoAlbumActivity,
                    "请选择图片",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        ClickUtils.setOnEventClick(findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp), object : ClickUtils.OnEventClickListener {
            override fun onEventClick() {
                // For example, in mode 1 with one image chosen the minimum message shows and
                // nothing opens.
                if (isSelectorNumber < minNum) ToastUtils.show("请选择至少" + minNum + "张图片")
                else if (isSelectorNumber > maxNum) ToastUtils.show("图片不能超过" + maxNum + "张") else showProgress()
            }
        })
    }

    private fun setChooseNumText() {
        findViewById<TextView>(R.id.aaux_cxlq_byiu).text = isSelectorNumber.toString()
    }

    /**
     * 显示跳转页面
     */
    private fun showProgress() {
        when (contentType) {
            1 -> {
                // Each branch starts the next screen and finishes this one inside the callback
                // given to loadInter.
                loadInter(this, {
                    val intent = Intent(this, MultiImageActivity::class.java)
                    intent.putStringArrayListExtra("imageUriList", photos as ArrayList<String>)
                    startActivity(intent)
                    finish()
                })

            }
            2 -> {
                loadInter(this, {
                    val intentEvaluate = Intent(this, ImageCropActivity::class.java)
                    intentEvaluate.putExtra("crop_type", 9)
                    // Reads the first path; the confirm button only reaches here when
                    // isSelectorNumber is above 0.
                    intentEvaluate.putExtra("imageUri", photos[0])
                    startActivity(intentEvaluate)
                    finish()
                })

            }
            3 -> {
                loadInter(this, {
                    val intentFlorilegium = Intent(this, WatermarkActivity::class.java)
                    intentFlorilegium.putExtra("imageUri", photos[0])
                    startActivity(intentFlorilegium)
                    finish()
                })


            }
            else->{
                toPreview()
            }
        }
    }

    /**
     * 返回已选择的照片列表
     */
    private fun toPreview() {
        val intent = Intent()
        intent.putStringArrayListExtra("photos", photos as ArrayList<String>)
        // The caller receives result code 101 with the paths under "photos".
        setResult(101, intent)
        finish()
    }

    /**
     * 获取系统相册集合
     */
    fun getSystemPhotoList(context: Context) {
        // Cleared first so a repeated call does not add duplicate entries.
        paths.clear()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver: ContentResolver = context.contentResolver
        // Queries all columns of external images, with no filter or sort order.
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        // Build.VERSION.SDK is a string parsed with toInt. An early return only happens below 14;
        // otherwise a null or empty cursor makes the loop end at once, and an empty list is still
        // bound.
        if (cursor == null || cursor.getCount() <= 0) {
            try {
                if (Build.VERSION.SDK.toInt() < 14) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (cursor?.moveToNext() == true) {
            // getColumnIndexOrThrow throws if the "_data" path column is absent.
            val index_data: Int = cursor.getColumnIndexOrThrow("_data")
            val path: String = cursor.getString(index_data)
            // Takes the text after the last dot, so "/a/IMG.JPG" gives "JPG", which passes once
            // lowercased; a path with no dot yields the whole path and is dropped.
            val imgFormat = path.substring(path.lastIndexOf(".") + 1, path.length)
            if ((imgFormat.lowercase() == "jpg" || imgFormat.lowercase() == "png" || imgFormat.lowercase() == "jpeg" || imgFormat.lowercase() == "bmp")
                && File(path).exists()
            ) {
                val item = PhotoItem()
                item.path = path
                paths.add(item)
            }
        }
        cursor?.close()
        // The grid adapter is attached only after the list is built.
        findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr).adapter = mAdapter
        mAdapter.setNewInstance(paths)
    }
}
