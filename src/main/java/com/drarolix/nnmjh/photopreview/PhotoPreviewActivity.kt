package com.drarolix.nnmjh.photopreview

import android.graphics.BitmapFactory

import androidx.viewpager2.widget.ViewPager2

import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.photoedit.app.base.BaseVmActivity
import com.photodata.model.Photo
import com.xd.callshow.crazyflash.R

import app.core.common.dialog.ImageActionDialog
import app.core.common.util.FileUtils
import app.image.common.ImageUtils
import app.tools.common.DialogHelper

class PhotoPreviewActivity : BaseVmActivity() {

    private var isEditMode = false

    private var originPhotos: Photo? = null

    private var savedPhotos: Photo? = null

    private var editedPhotos: Photo? = null

    private var adapter: BaseQuickAdapter<String, *>? = null

    private fun showLoadingView() {
    }

    class OpenDialogClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            // The dialog opens only once an original photo is set.
            activity.originPhotos?.let {
                val dialog = ImageActionDialog(activity, System.currentTimeMillis(), it.fileName)
                dialog.setCallback(ImageActionCallback(activity))
                dialog.show()
            }
        }
    }

    class EditModeClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            activity.isEditMode = true
        }
    }

    // Replaces the current page with the cropped image in the saved and the original pages.
    class CropClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            val frameRect = activity.findViewById<FrameOverlayView>(R.id.yzuslsr_eiwpmmx_xsxrdmr).getFrameRect()
            val bitmap = activity.findViewById<CropView>(R.id.ndbsb_cfqxvn).crop(frameRect)

            // The file is named by the current time in milliseconds, so two saves in the same
            // millisecond get the same name.
            val destinationFile = FileUtils.createImageFile(activity, "${System.currentTimeMillis()}.png")
            val result = DialogHelper.saveBitmap(bitmap, destinationFile)

            if (result) {
                // The bitmap is recycled only after it has been written, since the save reads it.
                bitmap.recycle()

                // The current ViewPager2 item is the page index. The saved pages change only when
                // a saved photo exists, while the original photo must be set or this throws.
                activity.savedPhotos?.let { it.pages!![activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem] = destinationFile.absolutePath }
                activity.originPhotos!!.pages!![activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem] = destinationFile.absolutePath
                activity.adapter!!.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem)

            }

            // Edit mode ends whether or not the save succeeded.
            activity.isEditMode = false
        }
    }

    // Applies the stored orientation of the current page, rotates it by -90 degrees and saves it as a new file.
    class RotateClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            activity.originPhotos?.let {
                // A null photo or an empty page list leaves everything unchanged.
                if (it.pages!!.size > 0) {
                    val option = BitmapFactory.Options()
                    var originBitmap = BitmapFactory.decodeFile(it.pages!![activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem], option)
                    val degree = ImageUtils.getRotateDegree(it.pages!![activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem])
                    // The stored orientation is applied first, so the -90 degree turn acts on the
                    // image as it is displayed.
                    if (degree != 0) {
                        originBitmap = DialogHelper.rotateBitmapByExif(originBitmap, degree)
                    }
                    if (originBitmap != null) {

                        originBitmap = DialogHelper.rotateBitmap(-90, originBitmap!!)

                        if (originBitmap != null) {
                            val destinationFile = FileUtils.createImageFile(activity, "${System.currentTimeMillis()}.png")
                            val result = DialogHelper.saveBitmap(originBitmap!!, destinationFile)

                            if (result) {

                                originBitmap!!.recycle()

                                // Only the original pages take the rotated file, unlike a crop,
                                // which also updates the saved pages.
                                activity.originPhotos!!.pages!![activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem] = destinationFile.absolutePath
                                activity.adapter!!.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.uxyud_wcoxf_oxkx).currentItem)
                            }
                        }
                    }
                }
            }
        }
    }

    // Copies the saved pages, or the original ones when nothing was saved, into the edited photo and shows them.
    class AddClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {

            // A new list is built so that later changes to the edited pages leave the saved or
            // original list untouched.
            if (activity.savedPhotos != null) {
                val list = ArrayList<String>()
                list.addAll(activity.savedPhotos!!.pages!!)

                activity.editedPhotos!!.pages = list
            } else {
                val list = ArrayList<String>()
                list.addAll(activity.originPhotos!!.pages!!)

                activity.editedPhotos!!.pages = list
            }
            activity.adapter!!.구를지개지를(activity.editedPhotos!!.pages)
            activity.showLoadingView()
        }

    }

}
