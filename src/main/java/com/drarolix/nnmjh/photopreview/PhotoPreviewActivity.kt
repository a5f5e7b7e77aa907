/*
 * Previews a set of captured photos in a ViewPager2 and lets the user crop, rotate, save or send
 * them to recognition. The integer contentType from the launching Intent picks the screen's title
 * and which controls are visible. initView reads the Intent extras into fields, lays out the
 * screen for that type and wires every button; most buttons pass their action as a lambda to
 * showDialog. Edits are made by small nested callable classes that reach back into the activity's
 * fields and adapter. Saves and recognitions go through CameraViewModel, whose LiveData results,
 * observed in startObserve, dismiss the progress dialog and either finish with a result code or
 * open PhotoResultActivity with request code 777.
 */
package com.drarolix.nnmjh.photopreview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.dialog.IKnowTipDialog
import app.image.common.ImageUtils
import app.ui.dialog.CommonTipDialog
import app.util.common.SpUtils as SpHelper
import app.util.common.StatusBarHelper
import app.util.common.StringUtils
import app.util.common.ToastUtil as ToastUtils
import app.util.common.ViewClickHelper
import app.util.common.addWatermark
import app.util.common.rotateBitmap
import app.util.common.saveBitmap
import app.util.common.saveBitmap as saveBitmapToFile
import app.util.common.showDismissAd as showConfirmDialog
import app.util.common.showLuckAd as showDialog
import com.app.main.CameraViewModel
import com.app.main.base.BaseVmActivity
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bumptech.glide.Glide
import com.common.util.FileUtil as FileUtils
import com.data.lib.SaveRequest
import com.drarolix.nnmjh.auth.TokenManager
import com.dramenia.model.BusinessLicenseResponse
import com.dramenia.model.CarQualityResponse
import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.RedWineResponse
import com.dramenia.model.WordsResultBean
import com.google.gson.Gson
import com.media.model.Photo
import com.xd.callshow.crazyflash.R
import kotlinx.android.synthetic.main.activity_photo_preview.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The nested click classes below read and write this activity's private fields and call its
 * private methods, which Kotlin allows because they are declared inside it.
 */
class PhotoPreviewActivity : BaseVmActivity<CameraViewModel>() {

    /**
     * Photo read from the "photos" extra. Crop, rotate and retake results overwrite its path list
     * in place, and its page count drives the counter and the arrow states.
     */
    private var originPhotos: Photo? = null
    /**
     * Picks the title and layout in initView and is the type passed to vm.recognize and
     * SaveRequest; it stays 0 when the extra is missing.
     */
    private var contentType = 0
    /**
     * Card kind from the "cardType" extra. It is read with !! when contentType is 1, so it must be
     * present for that type, and it goes into SaveRequest as an empty string when null.
     */
    private var cardType: String? = null
    /**
     * Recognized fields from the last business-licence or car-quality result. They reach
     * IdentifyTextDialog only if that dialog is built afterwards.
     */
    private var identifyText: MutableList<WordsResultBean>? = null
    /**
     * Alternate page set. When it is non-null it takes precedence over originPhotos as the crop
     * source and as the "photos" result extra.
     */
    private var marketPhotos: Photo? = null
    /**
     * Page that a request-600 retake result replaces. Nothing in this class reassigns it, so that
     * result writes page 0.
     */
    private var currentIndex = 0
    /**
     * Read from the "isEdit" extra. It hides the add button, and the save action then returns the
     * photos with result code 1009 instead of saving through the view model.
     */
    private var isEdit = false
    /**
     * Set by EditModeClick before the crop layout opens and reset to false by CropClick.
     */
    private var isEditMode = false
    /**
     * When non-null, crop results are also written here, and AddClick copies its pages instead of
     * originPhotos.
     */
    private var savedPhotos: Photo? = null
    /** The action-dialog index of the save in progress; the one saveResult observer passes it on. */
    private var saveIndex = 0
    /**
     * Created on first use and shared by recognition and saving; updateProgress draws only while
     * its dialog is showing.
     */
    private var progressDialog: ImageProgressDialog? = null
    private var identifyTextDialog: IdentifyTextDialog? = null
    /**
     * Built once and reused, so showBackTip sets its listener and texts again on each call.
     */
    private var backTipDialog: CommonTipDialog? = null
    private var businessLicenseDialog: IKnowTipDialog? = null
    private var editContentDialog: IdentifyTextDialog? = null
    /**
     * Built on first access, which in initView happens only when the "photos" extra was present.
     */
    private val mAdapter:PhotoPagerAdapter  by lazy {
        PhotoPagerAdapter(this@PhotoPreviewActivity)
    }

    override fun initVM(): CameraViewModel =getViewModel<CameraViewModel>()

    override fun setLayoutId(): Int = R.layout.activity_photo_preview

    /**
     * Reads the launch extras first, because the title, retake button, pager and per-type controls
     * below all depend on them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this@PhotoPreviewActivity, root)
        // With no Intent the defaults stay in place: contentType 0, isEdit false and no photos.
        val intent = intent
        if (intent != null) {
            originPhotos = intent.getParcelableExtra<Photo>("photos")
            contentType = intent.getIntExtra("contentType", 0)
            cardType = intent.getStringExtra("cardType")
            isEdit = intent.getBooleanExtra("isEdit", false)
            if (isEdit) {
                iv_add_tag.visibility = View.GONE
            }
        }

        iv_top_back.setOnClickListener { showBackTip() }

        // Values outside 0 to 11 keep the title from the layout.
        when (contentType) {
            0 -> tv_top_title.text = "文件扫描"
            1 -> tv_top_title.text = "证件扫描"
            2 -> tv_top_title.text = "文字识别"
            3->tv_top_title.text="红酒识别"
            4->tv_top_title.text="试卷分析"
            5->tv_top_title.text="格式转换"
            6->tv_top_title.text="拍照翻译"
            7->tv_top_title.text="车辆合格证识别"
            8->tv_top_title.text="地标识别"
            9->tv_top_title.text="车型识别"
            10->tv_top_title.text="印章识别"
            11->tv_top_title.text="营业执照核验"
        }

        // These single-shot types, 3, 4 and 7 to 11, show a retake label whose click leaves this
        // screen.
        if (contentType == 3 || contentType == 4 || contentType ==7||contentType ==8||contentType ==9||contentType ==10||contentType ==11) {
            tv_top_retake.text="重拍"
            // Back to the camera, which cleared its shots when it opened this preview.
            tv_top_retake.setOnClickListener { showDialog(this@PhotoPreviewActivity) { finish() } }
        }

        // Keeps one page on each side of the current one built.
        vp_preview.offscreenPageLimit=1

        // Without photos the pager gets no adapter and the counter keeps its layout text.
        originPhotos?.let {
            vp_preview.adapter=mAdapter
            mAdapter.setPhotos(it.photos)
            // The counter starts at page 1; for three photos it shows 1/3.
            tv_top_count.text="1/"+it.photos!!.size
        }

        when(contentType){
            1->{
                // Two-sided kinds copy the original paths into editedPhotos, show the first two
                // pages in img_one and img_two, and then feed the copy to the pager.
                if (cardType!!.contains("身份证") || cardType!!.contains("户口本(双拼)") || cardType!!.contains("卡证(双拼)")) {
                    val finalPhotos=ArrayList<String>()
                    finalPhotos.addAll(originPhotos!!.photos!!)
                    editedPhotos= Photo(finalPhotos, originPhotos!!.type, originPhotos!!.name,cardType.orEmpty(),0,originPhotos!!.time)
                    showPhotoPreview()
                    mAdapter.setPhotos(editedPhotos!!.photos)
                }
            }
            2->{
                tv_card_ocr.visibility=View.VISIBLE
                tv_tag_edit.text="裁剪图片"
                tv_img_back.visibility=View.GONE
                tv_img_edit.visibility=View.GONE
                tv_revoke_img.visibility=View.VISIBLE
                iv_crop_layout.visibility=View.GONE
            }
            // Recognition types hide the editing controls and show a submit button whose confirmed
            // click runs recognize().
            3, 7, 8, 9, 10 ->{
                tv_tag_edit.visibility=View.GONE
                tv_img_back.visibility=View.GONE
                tv_img_edit.visibility=View.GONE
                ll_edit_bg.visibility=View.GONE
                tv_submit_first.visibility=View.VISIBLE
                tv_submit_first.text="立即识别"
            }
            4->{
                tv_card_ocr.visibility=View.VISIBLE
                tv_tag_edit.text="裁剪图片"
                tv_img_back.visibility=View.VISIBLE
                tv_img_edit.visibility=View.GONE
                tv_revoke_img.visibility=View.VISIBLE
                iv_crop_layout.visibility=View.GONE
            }
            // Type 11 uses the same layout as the recognition types but with a verification label.
            11->{
                tv_tag_edit.visibility=View.GONE
                tv_img_back.visibility=View.GONE
                tv_img_edit.visibility=View.GONE
                ll_edit_bg.visibility=View.GONE
                tv_submit_first.visibility=View.VISIBLE
                tv_submit_first.text="立即核验"
            }
        }


        // Recomputes the 1-based counter and the arrow states on each page change. With 3 pages,
        // position 0 disables back, position 2 disables next, and position 1 enables both.
        vp_preview.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (originPhotos != null) {
                    val currentPosition = position+1
                    tv_top_count.text=currentPosition.toString() + "/" + originPhotos!!.photos!!.size
                    // A single page disables both arrows.
                    if (originPhotos!!.photos!!.size==1){
                        iv_next_page.isEnabled=false
                        iv_next_page.setImageResource(R.mipmap.ic_next_disabled)
                        iv_last_page.isEnabled=false
                        iv_last_page.setImageResource(R.mipmap.ic_last_disabled)
                    }else {
                        if (currentPosition==1){
                            iv_last_page.isEnabled=false
                            iv_last_page.setImageResource(R.mipmap.ic_last_disabled)
                            iv_next_page.isEnabled=true
                            iv_next_page.setImageResource(R.mipmap.ic_next_enabled)
                        }else if (currentPosition==originPhotos!!.photos!!.size){
                            iv_next_page.isEnabled=false
                            iv_next_page.setImageResource(R.mipmap.ic_next_disabled)
                            iv_last_page.isEnabled=true
                            iv_last_page.setImageResource(R.mipmap.ic_last_enabled)
                        }else{
                            iv_next_page.isEnabled=true
                            iv_next_page.setImageResource(R.mipmap.ic_next_enabled)
                            iv_last_page.isEnabled=true
                            iv_last_page.setImageResource(R.mipmap.ic_last_enabled)
                        }
                    }
                }
            }
        })

        //点击事件
        iv_last_page.setOnClickListener { showDialog(this@PhotoPreviewActivity) { vp_preview.currentItem=vp_preview.currentItem-1 } }
        // Each arrow steps the pager by one page; onPageSelected then refreshes the arrows.
        iv_next_page.setOnClickListener { showDialog(this@PhotoPreviewActivity) { vp_preview.currentItem=vp_preview.currentItem+1 } }
        iv_add_tag.setOnClickListener { showDialog(this@PhotoPreviewActivity) { AddClick(this@PhotoPreviewActivity)() } }
        ViewClickHelper.setOnEventClick(tv_img_back, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) {}
            }
        })
        ViewClickHelper.setOnEventClick(tv_img_edit, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Marks edit mode before opening the crop layout.
                showDialog(this@PhotoPreviewActivity) { EditModeClick(this@PhotoPreviewActivity)(); toggleEditLayout(true) }
            }
        })
        ViewClickHelper.setOnEventClick(tv_blood_pressure, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) {}
            }
        })
        ViewClickHelper.setOnEventClick(tv_accelerate_print, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) {}
            }
        })
        ViewClickHelper.setOnEventClick(tv_tag_edit, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) { toggleEditLayout(true) }
            }
        })
        // Closes the crop layout directly, without showDialog.
        ViewClickHelper.setOnEventClick(iv_crop_back, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                toggleEditLayout(false)
            }
        })
        ViewClickHelper.setOnEventClick(iv_crop_refresh, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) { RotateClick(this@PhotoPreviewActivity)() }
            }
        })
        ViewClickHelper.setOnEventClick(tv_card_ocr, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Index 2 makes a finished save return code 999 with no photos extra (see
                // saveInsertResult).
                showDialog(this@PhotoPreviewActivity) { showActionDialog(2) }
            }
        })
        ViewClickHelper.setOnEventClick(tv_bottom_tips, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) {}
            }
        })
        // Switches straight back to the preview layout, without showDialog.
        ViewClickHelper.setOnEventClick(iv_preview_back, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showResultView()
            }
        })
        ViewClickHelper.setOnEventClick(iv_hide_layout, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) {}
            }
        })
        ViewClickHelper.setOnEventClick(tv_crop_ok, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The crop runs before the layout closes, because closing clears imgCrop's file
                // path.
                showDialog(this@PhotoPreviewActivity) { CropClick(this@PhotoPreviewActivity)(); toggleEditLayout(false) }
            }
        })
        ViewClickHelper.setOnEventClick(tv_submit_first, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showConfirmDialog(this@PhotoPreviewActivity) { recognize() }
            }
        })
        ViewClickHelper.setOnEventClick(ll_edit_bg, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showDialog(this@PhotoPreviewActivity) { OpenDialogClick(this@PhotoPreviewActivity)() }
            }
        })
    }

    override fun initData() {
    }

    /**
     * The four recognition observers all dismiss the progress dialog. The save observer receives
     * the tag that was passed to vm.save.
     */
    override fun startObserve() {
        // saveIndex is read when a result arrives, not when the observer is registered.
        vm.saveResult().observe(this@PhotoPreviewActivity) { saveInsertResult(saveIndex, it) }
        vm.apply {
            redWineResult().observe(this@PhotoPreviewActivity, this@PhotoPreviewActivity::onRedWineResult)
            businessLicenseResult().observe(this@PhotoPreviewActivity, this@PhotoPreviewActivity::onBusinessLicenseResult)
            carQualityResult().observe(this@PhotoPreviewActivity, this@PhotoPreviewActivity::onCarQualityResult)
            locationResult().observe(this@PhotoPreviewActivity,this@PhotoPreviewActivity::onLocationResult)
        }
    }

    /**
     * Gets a Baidu token through the backend (TokenManager), then sends the first photo to the
     * recognition of this screen's type; the result arrives in one of the observers above.
     */
    private fun recognize() {
        // No shot taken (下一步 with none): nothing to send.
        val photo = originPhotos?.photos?.firstOrNull() ?: return ToastUtils.show("无识别结果")
        // The same progress dialog is reused across calls; every recognition observer dismisses
        // it.
        if (progressDialog == null) {
            progressDialog = ImageProgressDialog(this@PhotoPreviewActivity)
        }
        progressDialog!!.show(supportFragmentManager)
        // Both token callbacks switch to the UI thread before touching the view model or any
        // views.
        TokenManager.initOcr(this, object : TokenManager.TokenListener {
            override fun onResult(result: String?) {
                // A null token is sent as an empty string.
                runOnUiThread { vm.recognize(contentType, result.orEmpty(), photo) }
            }

            override fun onError(error: String?) {
                runOnUiThread {
                    progressDialog?.dismiss()
                    ToastUtils.show(error)
                }
            }
        })
    }

    /**
     * Confirming finishes the screen without setting a result, which discards the shots.
     */
    private fun showBackTip(){
        if (backTipDialog == null) {
            backTipDialog = CommonTipDialog(this@PhotoPreviewActivity, "提示",
                    "返回将放弃已拍摄页面，确认返回吗？")
        }
        backTipDialog!!.setConfirmClickListener(object : CommonTipDialog.ConfirmListener {
            override fun onClick() {
                finish()
            }
        })
        // The title and tip are reapplied after show, because the dialog instance is shared across
        // calls.
        backTipDialog!!.show()
        backTipDialog!!.setTitle("提示")
        backTipDialog!!.setTip("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * The dialog is built once with the identifyText current at that time, and later calls only
     * replace its listener.
     */
    private fun showActionDialog(index: Int) {
        if (identifyTextDialog == null) {
            identifyTextDialog = IdentifyTextDialog(this@PhotoPreviewActivity, identifyText)
        }
        identifyTextDialog!!.show(supportFragmentManager)
        identifyTextDialog!!.setOnSelectButtonListener(object : IdentifyTextDialog.OnSelectActionListener {
            override fun onSelectAction(action: Int) {
                if (action==0){
                    showBackTip()
                } else if (action==1){
                    //保存
                    if (originPhotos!=null){
                        if (progressDialog == null) {
                            progressDialog = ImageProgressDialog(this@PhotoPreviewActivity)
                        }
                        progressDialog!!.show(supportFragmentManager)
                        // In edit mode nothing is saved through the view model. The dialog closes,
                        // the "isrefresh" flag is set, and the photos return with code 1009, taken
                        // from marketPhotos when that is set.
                        if (isEdit) {
                            progressDialog?.dismiss()
                            SpHelper.put("isrefresh",true)
                            val resultIntent = Intent()
                            if (marketPhotos != null) {
                                resultIntent.putExtra("photos",marketPhotos)
                            } else {
                                resultIntent.putExtra("photos",originPhotos)
                            }
                            setResult(1009,resultIntent)
                            finish()
                        }else {
                            // Progress runs from 0 up to the page count as paths are copied; three
                            // pages give 0, 1, 2, 3.
                            updateProgress(0)
                            val currentTimeMillis = System.currentTimeMillis()
                            val title = originPhotos!!.name
                            val scanTime = currentTimeMillis
                            val contentType = contentType

                            // 构造保存请求
                            val saveRequest = SaveRequest()
                            saveRequest.isMulti = false
                            saveRequest.title = title
                            saveRequest.timestamp = scanTime
                            saveRequest.source = 0
                            saveRequest.contentType = contentType
                            saveRequest.cardType = if (cardType != null) cardType!! else ""
                            val imagePaths = ArrayList<String>()
                            for (i in originPhotos!!.photos!!.indices) {
                                imagePaths.add(originPhotos!!.photos!![i])
                                updateProgress(i + 1)
                            }
                            val gson = Gson()
                            // The paths are stored as a JSON array of strings, for example
                            // ["/a.png","/b.png"].
                            val imagesJson = gson.toJson(imagePaths)
                            saveRequest.imagesJson = imagesJson
                            vm.save(saveRequest,"save_insert")
                            // The one saveResult observer (startObserve) hands the emitted tag to
                            // saveInsertResult with this index; it acts only on "save_insert".
                            saveIndex = index
                        }
                    }
                } else if (action==3) {
                    //切换到上一张
                    vp_preview.currentItem=vp_preview.currentItem-1
                } else if (action==4) {
                    //切换到下一张
                    vp_preview.currentItem=vp_preview.currentItem+1
                }
                //其余为无效操作
            }
        })
    }

    /**
     * Acts only on the "save_insert" tag. Index 2 returns 999 with no extras, index 4 adds the
     * "photos" extra, and any other index finishes without setting a result.
     */
    private fun saveInsertResult(index: Int,unique: String) {
        if (unique == "save_insert") {
            progressDialog?.dismiss()
            SpHelper.put("isrefresh",true)
            val resultIntent = Intent()
            when(index) {
                2 -> {
                    setResult(999,resultIntent)
                }
                4 ->{
                    if (marketPhotos != null) {
                        resultIntent.putExtra("photos",marketPhotos)
                    } else {
                        resultIntent.putExtra("photos",originPhotos)
                    }
                    setResult(999,resultIntent)
                }
            }
            finish()
        }
    }

    /**
     * Opposite of showLoadingView: shows the preview and bottom record bar and hides the result,
     * loading and right-hand edit views.
     */
    private fun showResultView() {
        fl_result_ocr.visibility=View.GONE
        nest_preview_crop.visibility=View.VISIBLE
        rl_loading.visibility=View.GONE
        ll_record_bottom.visibility=View.VISIBLE
        ll_edit_bottom_right.visibility=View.GONE
    }

    /**
     * Called by AddClick after the pager switches to the edited pages.
     */
    private fun showLoadingView() {
        fl_result_ocr.visibility=View.VISIBLE
        nest_preview_crop.visibility=View.GONE
        rl_loading.visibility=View.VISIBLE
        ll_record_bottom.visibility=View.GONE
        ll_edit_bottom_right.visibility=View.VISIBLE
    }

    /**
     * Skipped unless the progress dialog exists and is showing; otherwise it passes the total page
     * count, as in 2 of 5.
     */
    private fun updateProgress(progress: Int) {
        if (progressDialog != null && progressDialog!!.dialog != null
                && progressDialog!!.dialog!!.isShowing) {
            progressDialog!!.updateProgress(progress, originPhotos!!.photos!!.size)
        }
    }

    /**
     * Opens PhotoResultActivity with typeResult 0 only when the result exists and hasdetail is
     * nonzero; otherwise it toasts. The progress dialog is dismissed in every case.
     */
    private fun onRedWineResult(redWineResponse: RedWineResponse?) {
        if (redWineResponse?.result!=null){
            if (redWineResponse.result!!.hasdetail!=0){
                startActivityForResult(Intent(this@PhotoPreviewActivity,PhotoResultActivity::class.java).putExtra("typeResult",0).putExtra("redWineResult",redWineResponse.result),777)
            }else{
                ToastUtils.show("无识别结果")
            }
        }else{
            ToastUtils.show("无识别结果")
        }
        progressDialog?.dismiss()
    }

    /**
     * With fields present, it keeps them in identifyText and opens the result screen with
     * typeResult 1. Without them, it shows a tip dialog whose confirm finishes the screen.
     */
    private fun onBusinessLicenseResult(businessLicenseResponse: BusinessLicenseResponse?) {
        if (businessLicenseResponse?.words_result!=null){
            identifyText = businessLicenseResponse.words_result.values.toMutableList()
            startActivityForResult(Intent(this@PhotoPreviewActivity,PhotoResultActivity::class.java).putExtra("typeResult",1).putExtra("businessLicenseResult",businessLicenseResponse.words_result),777)
        }else{
            if (businessLicenseDialog==null){
                businessLicenseDialog=IKnowTipDialog(this@PhotoPreviewActivity)
            }
            businessLicenseDialog!!.setConfirmListener(object : IKnowTipDialog.Listener {
                override fun onConfirm() {
                    finish()
                }
            })
            businessLicenseDialog!!.show()
        }
        progressDialog?.dismiss()
    }

    /**
     * Sends the first page path along with the fields as typeResult 2; originPhotos must be
     * non-null here, because its photos are read with !!.
     */
    private fun onCarQualityResult(carQualityResponse: CarQualityResponse?) {
        if (carQualityResponse?.words_result!=null){
            identifyText = carQualityResponse.words_result.values.toMutableList()
            startActivityForResult(Intent(this@PhotoPreviewActivity,PhotoResultActivity::class.java).putExtra("typeResult",2).putExtra("image",originPhotos?.photos!![0]).putExtra("carQualityResult",carQualityResponse.words_result),777)
        }else{
            ToastUtils.show("无识别结果")
        }
        progressDialog?.dismiss()
    }

    /**
     * Needs a non-empty landmark; it then passes the whole response and the first page path as
     * typeResult 3.
     */
    private fun onLocationResult(locationIdentyResponse: LocationIdentyResponse?) {
        if (locationIdentyResponse?.result!=null&&!StringUtils.isEmpty(locationIdentyResponse.result.landmark)){
            startActivityForResult(Intent(this@PhotoPreviewActivity,PhotoResultActivity::class.java).putExtra("typeResult",3).putExtra("image",originPhotos?.photos!![0]).putExtra("locationResult",locationIdentyResponse),777)
        }else{
            ToastUtils.show("无识别结果")
        }
        progressDialog?.dismiss()
    }

    /**
     * Page set shown after AddClick, or from the start for two-sided cards.
     */
    private var editedPhotos: Photo? = null
    /**
     * Watermarks the bitmap, writes it to a PNG named by the current time, and points marketPhotos
     * at position to the new file. It returns false if the watermark or the write fails. The input
     * is recycled only after the watermark succeeds, and the watermarked copy only when the write
     * fails. The logging reads the first page of both originPhotos and marketPhotos, so neither
     * may be null.
     */
    private fun saveBitmapResult(bitmap: Bitmap, content: String, position: Int): Boolean {
        val markedBitmap = addWatermark(this, bitmap, content)
        if (markedBitmap != null) {
            bitmap.recycle()

            // 将得到的图片写入文件
            val filename = "${System.currentTimeMillis()}.png"
            val outFile = FileUtils.createFile(this, filename)
            Log.v("fiflepath", originPhotos!!.photos!![0])
            Log.v("fiflepathMarket", marketPhotos!!.photos!![0])
            if (saveBitmapToFile(markedBitmap, outFile)) {
                marketPhotos!!.photos!![position] = outFile.absolutePath
                Log.v("fiflepath", originPhotos!!.photos!![0])
                Log.v("fiflepathMarket", marketPhotos!!.photos!![0])
                return true
            }
            markedBitmap.recycle()
        }
        return false
    }

    /**
     * Builds the same request as the save action in showActionDialog but never shows the progress
     * dialog, so updateProgress only draws if that dialog is already open.
     */
    private fun submitPhotos() {
        if (originPhotos != null) {
            updateProgress(0)
            val currentTimeMillis = System.currentTimeMillis()
            val title = originPhotos!!.name
            val scanTime = currentTimeMillis
            val contentType = contentType

            // 构造保存请求
            val saveRequest = SaveRequest()
            saveRequest.isMulti = false
            saveRequest.title = title
            saveRequest.timestamp = scanTime
            saveRequest.source = 0
            saveRequest.contentType = contentType
            saveRequest.cardType = if (cardType != null) cardType!! else ""
            val imagePaths = ArrayList<String>()
            for (i in originPhotos!!.photos!!.indices) {
                imagePaths.add(originPhotos!!.photos!![i])
                updateProgress(i + 1)
            }
            val gson = Gson()
            val imagesJson = gson.toJson(imagePaths)
            saveRequest.imagesJson = imagesJson
            vm.save(saveRequest,"save_insert")
        }
    }

    /**
     * Loads the first page into img_one and, when there are at least two pages, the second into
     * img_two.
     */
    private fun showPhotoPreview() {
        nest_preview_crop.visibility=View.VISIBLE
        fl_result_ocr.visibility=View.GONE
        Glide.with(this).load(originPhotos!!.photos!![0]).into(img_one)
        if (originPhotos!!.photos!!.size >= 2) Glide.with(this).load(originPhotos!!.photos!![1]).into(img_two)
        tv_tag_edit.visibility=View.GONE
        tv_img_back.visibility=View.GONE
        tv_bottom_tips.visibility=View.VISIBLE
        ll_edit_bottom_right.visibility=View.GONE
    }

    /**
     * Opening loads the current page into imgCrop, from marketPhotos when that is set. The size
     * check skips loading when the pager index is past the list. Closing clears imgCrop's path.
     */
    private fun toggleEditLayout(open: Boolean) {
        if (open) {
            fl_result_ocr.visibility=View.GONE
            ll_edit_bottom_right.visibility=View.GONE
            ll_record_bottom.visibility=View.GONE
            flCrop.visibility=View.VISIBLE
            ll_edit_bottom.visibility=View.VISIBLE
            if (marketPhotos != null) {
                if (marketPhotos!!.photos!!.size > vp_preview.currentItem) {
                    imgCrop.setFilePath(marketPhotos!!.photos!![vp_preview.currentItem])
                }
            } else {
                if (originPhotos!!.photos!!.size > vp_preview.currentItem) {
                    imgCrop.setFilePath(originPhotos!!.photos!![vp_preview.currentItem])
                }
            }
        } else {
            fl_result_ocr.visibility=View.VISIBLE
            ll_edit_bottom_right.visibility=View.VISIBLE
            ll_record_bottom.visibility=View.VISIBLE
            flCrop.visibility=View.GONE
            ll_edit_bottom.visibility=View.GONE
            imgCrop.setFilePath(null)
        }
    }

    /**
     * Request 600 with 601 puts the first returned path at currentIndex. Request 777 with 778
     * saves and then finishes, and with 779 it only finishes; both set code 999.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 600) {
                if (resultCode == 601) {
                    if (data != null) {
                        val photos = data.getParcelableExtra<Photo>("photos")!!
                        if (photos.photos != null && photos.photos!!.size > 0) {
                            if (originPhotos != null) {
                                originPhotos!!.photos!![currentIndex] = photos.photos!![0]
                                if (marketPhotos != null) {
                                    marketPhotos!!.photos!![currentIndex] = photos.photos!![0]
                                }
                                mAdapter!!.notifyItemChanged(currentIndex)
                            }
                        }
                    }
                }
            }
            if (requestCode == 777 && resultCode == 778) {
                // The screen finishes right after the save request is sent.
                submitPhotos()
                setResult(999)
                finish()
            }
            if (requestCode == 777 && resultCode == 779) {
                setResult(999)
                finish()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The back key asks for the same confirmation as the top back button.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    /**
     * Does nothing when originPhotos is null; otherwise it opens ImageActionDialog with the
     * current time and the photo name.
     */
    class OpenDialogClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            activity.originPhotos?.let {
                val dialog = ImageActionDialog(activity, System.currentTimeMillis(), it.name)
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
            // Crops imgCrop to the rectangle of the overlay frame.
            val frameRect = activity.findViewById<FrameOverlayView>(R.id.yzuslsr_eiwpmmx_xsxrdmr).getFrameRect()
            val bitmap = activity.findViewById<CropView>(R.id.imgCrop).crop(frameRect)

            val destinationFile = FileUtils.createFile(activity, "${System.currentTimeMillis()}.png")
            val result = saveBitmap(bitmap, destinationFile)

            // If the write fails, no path changes, but isEditMode is still reset below.
            if (result) {
                bitmap.recycle()

                // savedPhotos is updated only when it exists, while originPhotos is required to be
                // non-null.
                activity.savedPhotos?.let { it.photos!![activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem] = destinationFile.absolutePath }
                activity.originPhotos!!.photos!![activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem] = destinationFile.absolutePath
                activity.mAdapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem)

            }

            activity.isEditMode = false
        }
    }

    // Applies the stored orientation of the current page, rotates it by -90 degrees and saves it as a new file.
    class RotateClick(private val activity: PhotoPreviewActivity) : () -> Unit {
        override fun invoke() {
            activity.originPhotos?.let {
                if (it.photos!!.size > 0) {
                    val option = BitmapFactory.Options()
                    var originBitmap = BitmapFactory.decodeFile(it.photos!![activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem], option)
                    // The degree comes from ImageUtils.getRotateDegree for the page's path and is
                    // applied before the -90 turn.
                    val degree = ImageUtils.getRotateDegree(it.photos!![activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem])
                    if (degree != 0) {
                        originBitmap = rotateBitmap(degree, originBitmap)
                    }
                    if (originBitmap != null) {

                        originBitmap = rotateBitmap(-90, originBitmap!!)

                        if (originBitmap != null) {
                            val destinationFile = FileUtils.createFile(activity, "${System.currentTimeMillis()}.png")
                            val result = saveBitmap(originBitmap!!, destinationFile)

                            if (result) {

                                originBitmap!!.recycle()

                                // Only originPhotos gets the new path; savedPhotos and
                                // marketPhotos keep the old one.
                                activity.originPhotos!!.photos!![activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem] = destinationFile.absolutePath
                                activity.mAdapter.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.vp_preview).currentItem)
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
            // Only the two-sided cards made an edited photo at the start; the others get one here.
            if (activity.editedPhotos == null) activity.editedPhotos = activity.originPhotos!!.run { Photo(null, type, name, activity.cardType.orEmpty(), 0, time) }

            // The paths are copied into a new list, so later in-place edits of the source do not
            // change the shown pages.
            if (activity.savedPhotos != null) {
                val list = ArrayList<String>()
                list.addAll(activity.savedPhotos!!.photos!!)

                activity.editedPhotos!!.photos = list
            } else {
                val list = ArrayList<String>()
                list.addAll(activity.originPhotos!!.photos!!)

                activity.editedPhotos!!.photos = list
            }
            activity.mAdapter.setList(activity.editedPhotos!!.photos)
            activity.showLoadingView()
        }

    }

    /** The image-action dialog's choices: 0 opens the crop layout, 1 rotates the current page. */
    class ImageActionCallback(private val activity: PhotoPreviewActivity) : ImageActionDialog.Callback {
        override fun onAction(action: Int) {
            // Any other action value is ignored.
            when (action) {
                0 -> activity.toggleEditLayout(true)
                1 -> RotateClick(activity)()
            }
        }
    }

}
