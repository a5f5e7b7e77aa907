/*
 * Lets the user pick photos from the device's image collection for one of three flows chosen by
 * the "contentType" intent extra: type 1 takes two to six images for a multi-image preview, and
 * types 2 and 3 take one image for cropping or watermarking. initView sets the selection limits
 * and shows the matching confirm control, then getSystemPhotoList fills paths from MediaStore and
 * hands it to mAdapter. Taps on grid items go to onPhotoChildClick, which updates isSelectorNumber
 * and rebuilds photos from the isChoose flags in paths. The confirm controls call showProgress,
 * which opens the next screen inside the showLuckAd callback, or returns photos to the caller
 * through toPreview.
 */
package com.galletro.dialog.album

import android.annotation.SuppressLint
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
import app.util.common.SpUtils as SpUtil
import app.util.common.StatusBarHelper
import app.util.common.ToastUtil
import app.util.common.ViewClickHelper
import app.util.common.requestNativeAd
import app.util.common.showLuckAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dramenia.model.PhotoItem as PhotoItem2
import com.xd.callshow.crop.CropActivity
import com.brivono.city.WatermarkActivity
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R
import java.io.File

class PhotoAlbumActivity : BaseActivity() {
    /**
     * Count of selected images, kept in step with photos by the tap and delete handlers and
     * checked against minNum and maxNum before moving on.
     */
    private var isSelectorNumber = 0
    /**
     * Every usable image found by getSystemPhotoList, in cursor order; its isChoose flags are what
     * photos is rebuilt from.
     */
    private var paths = mutableListOf<PhotoItem2>()
    /**
     * Both limits default to 1 and are raised only for type 1, to 6 and 2.
     */
    private var maxNum = 1
    private var minNum = 1
    private val mAdapter: PhotoAlbumAdapter by lazy { PhotoAlbumAdapter(this) }
    /**
     * Chosen image paths in paths order; each tap replaces it with a new list, while the delete
     * listener removes from it in place.
     */
    private var photos = mutableListOf<String>()
    /**
     * getIntExtra defaults to 0, and a 0 or any other unhandled value makes showProgress fall
     * through to toPreview.
     */
    private var contentType: Int? = 0//1.拼图选图 2.裁剪选图 3.水印选图
    /**
     * Shows the chosen images as a horizontal strip, used only for type 1.
     */
    var jigsawCheckedPicAdapter = JigsawPicAdapter()

    override fun setLayoutId(): Int {
        return R.layout.activity_life_photo_album
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtil.put("isFirst", true)
        SpUtil.put("isFirst6", true)

        requestNativeAd(this, findViewById<FrameLayout>(R.id.ikmayif_rmejfn))
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener {
            finish()
        }
        intent?.let {
            contentType = it.getIntExtra("contentType", 0)
        }

        StatusBarHelper.setPadding(
            this,
            findViewById<RelativeLayout>(R.id.fqxjwr_mcfhs)
        )

        // Type 1 shows the group confirm control and hides the text one; types 2 and 3 do the
        // reverse.
        when (contentType) {
            //拼图选图
            1 -> {
                findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp).visibility = View.VISIBLE
                maxNum = 6
                minNum = 2
                // With these limits the prompt reads "请选择2-6张图片".
                findViewById<TextView>(R.id.pgvtyqm_bmvm).text = "请选择$minNum-$maxNum" + "张图片"
                setChooseNumText()
                val layoutTop = LinearLayoutManager(this)
                layoutTop.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.isdz_ucwjevk_dsryh).layoutManager = layoutTop
                findViewById<RecyclerView>(R.id.isdz_ucwjevk_dsryh).itemAnimator = null
                findViewById<RecyclerView>(R.id.isdz_ucwjevk_dsryh).adapter = jigsawCheckedPicAdapter
                jigsawCheckedPicAdapter.setDeleteListener(object : JigsawPicAdapter.DeleteListener {
                    override fun delete(position: Int) {
                        // Looks up the grid item by path to clear its flag, so it must run before
                        // photos.removeAt, while the position still points at the same path; the
                        // !! expects paths to contain that path.
                        paths.find { it.path.equals(photos[position]) }!!.isChoose = false
                        mAdapter.notifyDataSetChanged()
                        photos.removeAt(position)
                        jigsawCheckedPicAdapter.setData(photos)
                        isSelectorNumber--
                        setChooseNumText()
                    }
                })
            }
            //裁剪选图
            2, 3 -> {
                //水印选图
                findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp).visibility = View.GONE
                maxNum = 1
                minNum = 1
            }

        }


        // Loading runs before the click listeners are attached, and the grid adapter is only set
        // at the end of this call.
        getSystemPhotoList(this)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            this.onPhotoChildClick(adapter, view, position)
        }
        ViewClickHelper.setOnEventClick(
            findViewById<TextView>(R.id.hjak_jwhvj_fiynmmu),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // This control is visible only for types 2 and 3, where any selection is
                    // enough.
                    if (isSelectorNumber > 0) {
                        showProgress()
                    } else {
                        Toast.makeText(this@PhotoAlbumActivity, "请选择图片", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        ViewClickHelper.setOnEventClick(
            findViewById<RelativeLayout>(R.id.vywlndt_groakam_ltnhsp),
            object : ViewClickHelper.OnEventClickListener {
                override fun onEventClick() {
                    // For type 1, one selection shows the minimum toast, while two to six proceed.
                    if (isSelectorNumber < minNum) {
                        ToastUtil.show("请选择至少$minNum" + "张图片")
                    } else if (isSelectorNumber > maxNum) {
                        ToastUtil.show("图片不能超过$maxNum" + "张")
                    } else {
                        //拼图跳转预览、裁剪跳转裁剪页面
                        showProgress()
                    }
                }
            })

    }

    @SuppressLint("SuspiciousIndentation")
    private fun showProgress() {
        when (contentType) {
            //拼图跳转预览
            1 -> {
                // Navigation and finish happen only when showLuckAd runs this callback.
                showLuckAd(this) {
                    val intent = Intent(this, MultiPreviewActivity::class.java)
                    intent.putStringArrayListExtra("imageUriList", photos as ArrayList<String>)
                    startActivity(intent)
                    finish()
                }

            }

            //裁剪图跳转裁剪页面
            2 -> {
                showLuckAd(this) {
                    val intent = Intent(this, CropActivity::class.java)
                    intent.putExtra("crop_type", 9)
                    // Single-image flows pass only the first path; the confirm check has already
                    // required at least one selection.
                    intent.putExtra("imageUri", photos[0])
                    startActivity(intent)
                    finish()
                }

            }

            //水印图跳转水印页面
            3 -> {
                showLuckAd(this) {
                    val intent = Intent(this, WatermarkActivity::class.java)
                    intent.putExtra("imageUri", photos[0])
                    startActivity(intent)
                    finish()
                }
            }

            else -> {
                toPreview()
            }

        }


    }

    @SuppressLint("SuspiciousIndentation")
    private fun toPreview() {
        val resultIntent = Intent()

        resultIntent.putStringArrayListExtra("photos", photos as ArrayList<String>)
        // Hands the chosen paths back under "photos" with result code 101 and closes.
        setResult(101, resultIntent)
        finish()
    }

    private fun setChooseNumText() {
        findViewById<TextView>(R.id.aaux_cxlq_byiu).text = "${isSelectorNumber}"
    }

    private fun onPhotoChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.xbon_uksjx -> {
                // For single-pick types the counter is set to 1 directly and photos is rebuilt
                // from the flags after selectSingle; no decode check is done on this path.
                if (contentType == 2 || contentType == 3) {

                    mAdapter.selectSingle(position)
                    isSelectorNumber = 1
                    photos = mutableListOf()
                    for (index in paths.indices) {
                        if (paths[index].isChoose) {
                            if (!paths[index].path.isNullOrEmpty()) {
                                photos.add(paths[index].path!!)
                            }
                        }
                    }
                } else {

                val item = adapter.data[position] as PhotoItem2
                // Decodes the whole file only to confirm it can be read; a null bitmap rejects the
                // tap with a toast and leaves the selection unchanged.
                val bitmap = BitmapFactory.decodeFile(item.path)
                if (bitmap == null) {
                    ToastUtil.show("该图片显示错误，请选择其他图片")
                    return
                }
                // At the limit, a tap on an unchosen item is refused, while a tap on a chosen one
                // still goes through so it can be deselected; with maxNum 6 and six chosen,
                // tapping a seventh shows "最多支持选择6张".
                if (isSelectorNumber == maxNum) {
                    //超过最大数量的，判断当前是不是选中状态
                    if (!paths[position].isChoose) {
                        ToastUtil.show("最多支持选择" + maxNum + "张")
                        return
                    }
                }

                mAdapter.toggleSelect(position)
                // The count follows the flag read after toggling, which relies on paths and the
                // adapter sharing the same item objects.
                if (paths[position].isChoose) {
                    isSelectorNumber++
                } else {
                    isSelectorNumber--
                }
                setChooseNumText()

                photos = mutableListOf()
                for (index in paths.indices) {
                    if (paths[index].isChoose) {
                        if (!paths[index].path.isNullOrEmpty()) {
                            photos.add(paths[index].path!!)
                        }

                    }
                }

                    // Keeps the strip in the same order as photos, so a delete position from the
                    // strip indexes photos directly.
                    jigsawCheckedPicAdapter.setData(photos)


                }

            }
        }
    }

    override fun initData() {

    }

    /**
     * Rebuilds paths from scratch, keeping only files whose extension, in any case, is jpg, png,
     * jpeg or bmp and that still exist on disk.
     */
    fun getSystemPhotoList(context: Context) {
        paths.clear()
        val contentResolver: ContentResolver = context.getContentResolver()
        val mImageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val mCursor: Cursor? = contentResolver.query(
            mImageUri,
            null,
            null,
            null,
            null
        )
        // An empty or null cursor returns early only when the SDK check passes; otherwise the loop
        // below simply does nothing, since moveToNext on a null cursor yields null.
        if (mCursor == null || mCursor!!.getCount() <= 0) {
            try {
                if (Build.VERSION.SDK.toInt() < 14) {
                    mCursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }

        while (mCursor?.moveToNext() == true) {
            // 获取图片的路径
            val path: String = mCursor!!.getString(mCursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // Takes the text after the last dot, so "/a/b.JPG" gives "JPG", which matches as
            // "jpg"; with no dot, lastIndexOf gives -1 and the whole path becomes the suffix,
            // which matches no case.
            val suffix = path.substring(path.lastIndexOf(".") + 1, path.length)
            when (suffix.lowercase()) {
                "jpg", "png", "jpeg", "bmp" -> {
                    val file = File(path)
                    if (file.exists())
                        paths.add(PhotoItem2().apply { this.path = path })
                }
            }
        }
        mCursor?.close()

        // The adapter is attached only after the scan so the grid is filled in one step with the
        // finished list.
        findViewById<RecyclerView>(R.id.zlmpo_xllx_hipr).adapter = mAdapter
        mAdapter.setData(paths)


    }
}
