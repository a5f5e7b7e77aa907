/*
 * Shows a recognition result: a title, and a text built from the extra that typeResult selects,
 * above the photo loaded by Glide. The three buttons only set a result code and finish, leaving
 * the saving to the caller.
 */
package com.drarolix.nnmjh.photopreview

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.util.common.StatusBarHelper
import com.app.main.base.BaseActivity
import com.bumptech.glide.Glide
import com.dramenia.model.LocationIdentyResponse
import com.dramenia.model.RedWineResponse
import com.dramenia.model.WordsResultBean
import com.xd.callshow.crazyflash.R

/**
 * A recognition result from the preview (request 777). typeResult says which extra holds it:
 * 0 redWineResult, 1 businessLicenseResult, 2 carQualityResult, 3 locationResult; "image" is the
 * photo. Save answers 778 (the preview stores the photos), close 779.
 */
class PhotoResultActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_photo_result

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById(R.id.rl_result_bar))
        // Back and close both answer 779, so the caller handles them the same way.
        findViewById<ImageView>(R.id.iv_result_back).setOnClickListener { setResult(779); finish() }
        findViewById<TextView>(R.id.tv_result_close).setOnClickListener { setResult(779); finish() }
        findViewById<TextView>(R.id.tv_result_save).setOnClickListener { setResult(778); finish() }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun initData() {
        // Without an image extra, the image view stays empty.
        intent.getStringExtra("image")?.let { Glide.with(this).load(it).into(findViewById(R.id.iv_result_image)) }
        val title: String
        val content: String
        when (intent.getIntExtra("typeResult", 0)) {
            0 -> {
                title = "红酒识别"
                val wine = intent.getSerializableExtra("redWineResult") as? RedWineResponse.Result
                // A missing extra and hasdetail 0 both give the no-result text.
                content = if (wine != null && wine.hasdetail != 0) "已识别到该红酒的详细信息" else "无识别结果"
            }
            1, 2 -> {
                // typeResult is read again here to tell the licence from the car certificate,
                // since both share the same map form.
                title = if (intent.getIntExtra("typeResult", 0) == 1) "营业执照核验" else "车辆合格证识别"
                val words = intent.getSerializableExtra(
                    if (intent.getIntExtra("typeResult", 0) == 1) "businessLicenseResult" else "carQualityResult"
                ) as? Map<String, WordsResultBean>
                // Each entry becomes one key：words line, so two recognised fields give two lines;
                // a null words value shows as empty text.
                content = words?.entries?.joinToString("\n") { "${it.key}：${it.value.words.orEmpty()}" } ?: "无识别结果"
            }
            else -> {
                title = "地标识别"
                // Any typeResult other than 0, 1 or 2 lands here, not only 3.
                content = (intent.getSerializableExtra("locationResult") as? LocationIdentyResponse)?.result?.landmark ?: "无识别结果"
            }
        }
        findViewById<TextView>(R.id.tv_result_title).text = title
        findViewById<TextView>(R.id.tv_result_content).text = content
    }
}
