// Stand-in for kotlinx.android.synthetic (the Kotlin Android Extensions plugin), which cannot run in this Maven build:
// one plain extension property per view of layout activity_photo_preview that the app's code uses, each a findViewById of the id of that name.
package kotlinx.android.synthetic.main.activity_photo_preview

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.xd.callshow.crazyflash.R

/**
 * Each access calls findViewById again, whereas the plugin's synthetic properties cache each view
 * per Activity after the first lookup.
 */
val Activity.root: View get() = findViewById(R.id.root)
val Activity.iv_top_back: ImageView get() = findViewById(R.id.iv_top_back)
val Activity.iv_add_tag: ImageView get() = findViewById(R.id.iv_add_tag)
val Activity.iv_last_page: ImageView get() = findViewById(R.id.iv_last_page)
val Activity.iv_next_page: ImageView get() = findViewById(R.id.iv_next_page)
val Activity.iv_crop_back: ImageView get() = findViewById(R.id.iv_crop_back)
val Activity.iv_crop_refresh: ImageView get() = findViewById(R.id.iv_crop_refresh)
val Activity.iv_preview_back: ImageView get() = findViewById(R.id.iv_preview_back)
val Activity.iv_hide_layout: ImageView get() = findViewById(R.id.iv_hide_layout)
val Activity.iv_crop_layout: View get() = findViewById(R.id.iv_crop_layout)
val Activity.tv_top_title: TextView get() = findViewById(R.id.tv_top_title)
val Activity.tv_top_retake: TextView get() = findViewById(R.id.tv_top_retake)
val Activity.tv_top_count: TextView get() = findViewById(R.id.tv_top_count)
val Activity.tv_card_ocr: TextView get() = findViewById(R.id.tv_card_ocr)
val Activity.tv_tag_edit: TextView get() = findViewById(R.id.tv_tag_edit)
val Activity.tv_img_back: TextView get() = findViewById(R.id.tv_img_back)
val Activity.tv_img_edit: TextView get() = findViewById(R.id.tv_img_edit)
val Activity.tv_revoke_img: TextView get() = findViewById(R.id.tv_revoke_img)
val Activity.tv_submit_first: TextView get() = findViewById(R.id.tv_submit_first)
val Activity.tv_blood_pressure: TextView get() = findViewById(R.id.tv_blood_pressure)
val Activity.tv_accelerate_print: TextView get() = findViewById(R.id.tv_accelerate_print)
val Activity.tv_bottom_tips: TextView get() = findViewById(R.id.tv_bottom_tips)
val Activity.tv_crop_ok: TextView get() = findViewById(R.id.tv_crop_ok)
val Activity.vp_preview: ViewPager2 get() = findViewById(R.id.vp_preview)
val Activity.ll_edit_bg: View get() = findViewById(R.id.ll_edit_bg)
val Activity.ll_edit_bottom: View get() = findViewById(R.id.ll_edit_bottom)
val Activity.ll_edit_bottom_right: View get() = findViewById(R.id.ll_edit_bottom_right)
val Activity.ll_record_bottom: View get() = findViewById(R.id.ll_record_bottom)
val Activity.fl_result_ocr: View get() = findViewById(R.id.fl_result_ocr)
val Activity.nest_preview_crop: View get() = findViewById(R.id.nest_preview_crop)
val Activity.rl_loading: View get() = findViewById(R.id.rl_loading)
val Activity.flCrop: View get() = findViewById(R.id.flCrop)
val Activity.img_one: ImageView get() = findViewById(R.id.img_one)
val Activity.img_two: ImageView get() = findViewById(R.id.img_two)
val Activity.imgCrop: CropView get() = findViewById(R.id.imgCrop)
