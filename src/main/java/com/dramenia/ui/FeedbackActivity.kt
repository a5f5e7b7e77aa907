/*
 * Runs a feedback screen where the user picks a feedback type, types a message and an 11-character
 * phone number, and submits them as a FeedbackRequest through the view model. initView reads the
 * starting type from the launch intent and wires every listener, while the radio group later
 * overwrites that same feedbackType field. onSubmitClick checks the inputs and then hands the
 * request to vm.getFeedback. startObserve shows each string that vm.feedback emits and closes the
 * screen. A separate contact dialog is built lazily, then reused and rewired on each opening.
 */
package com.dramenia.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dramenia.model.FeedbackRequest
import com.app.main.base.BaseVmActivity
import com.xd.callshow.crazyflash.R
import com.app.main.FeedbackRepository

import org.koin.androidx.viewmodel.ext.android.getViewModel

import uac1cuc9c0uac1cub97cuad6cuc9c0uc9c0uac1cub97cub97c.ub97cuac1cuc9c0uc9c0uad6cuad6c.uac1cuad6cub97cuad6cuad6cuad6c.FeedbackOptionStyle
import app.util.common.StatusBarHelper
import app.util.common.SpUtils as SpHelper
import app.util.common.DeviceUtils
import app.util.common.StringUtils
import app.util.common.ToastUtil

class FeedbackActivity : BaseVmActivity<FeedbackRepository>() {
    private var mDialog: Dialog? = null
    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.mazy_ceyrbx_igybhz)
        }
        mDialog!!.setContentView(R.layout.ctpfzho_bauceym_ayktj)
        mDialog!!.findViewById<View>(R.id.gvnxcg_cazhg).setOnClickListener(this::onDialogCancelClick)
        mDialog!!.findViewById<View>(R.id.momjyls_kbcuqzp).setOnClickListener(this::onCopyQqClick)

        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    /**
     * Koin's getViewModel resolves the FeedbackRepository that backs vm in the other methods.
     */
    override fun initVM(): FeedbackRepository {
        return getViewModel<FeedbackRepository>()
    }

    override fun setLayoutId(): Int {
        return R.layout.hc_t_activity_feedback
    }

    override fun initData() {
        // Saves "isFirst" as true here and again in initView; nothing in this class reads it back.
        SpHelper.put("isFirst", true)
        // The title follows feedbackType: 2 shows the complaints-and-reports title, and every
        // other value, including 3 and 99 from the radio group, shows the general feedback title.
        when (feedbackType) {
            1 -> {
                findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "意见反馈"
            }

            2 -> {
                findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "投诉举报"
            }

            else -> findViewById<TextView>(R.id.ahhnsnr_loegsu).text = "意见反馈"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPadding(this, findViewById<RelativeLayout>(R.id.cqnruyp_vlmf))
        StatusBarHelper.setTransparent(this)
        SpHelper.put("isFirst", true)
        SpHelper.put("calculate", true)
        // A missing "feedbackType" extra falls back to 1, matching the field's default.
        feedbackType = intent.getIntExtra("feedbackType", 1)
        findViewById<TextView>(R.id.ahhnsnr_loegsu).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener(this::onBackClick)
        findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            // This only warns and leaves the text untouched, so once the message reaches 200
            // characters every further change shows the toast again.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).text.length >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })

        // The radio group's handler is the only thing here that changes feedbackType after
        // startup.
        findViewById<RadioGroup>(R.id.uxyz_xxjp).setOnCheckedChangeListener { radioGroup, i ->
            onFeedbackTypeChanged(radioGroup, i)
        }
        findViewById<ImageView>(R.id.oagvszi_uxxho).setImageResource(R.mipmap.vjku_bqwkdb)
        // This replaces the listener set earlier on the same view; both end the activity.
        findViewById<ImageView>(R.id.oagvszi_uxxho).setOnClickListener(this::onDismissClick)
        findViewById<TextView>(R.id.qnjwtg_ljseoro_diteo).setOnClickListener(this::onSubmitClick)

        findViewById<TextView>(R.id.djrwv_fntoqhi).setOnClickListener(this::onContactClick)

    }

    /**
     * Holds one of 1, 2, 3 or 99 and is copied into the request at submit time, so the last radio
     * choice wins over the intent extra.
     */
    var feedbackType = 1
    override fun startObserve() {
        // Every emitted string is toasted and then finish() runs, so any reply closes the screen.
        vm.feedback.observe(this) {
            showMessage(it)
        }
    }

    private fun showMessage(msg: String){
        ToastUtil.show(msg)
        finish()
    }

    // Highlights the selected feedback type and stores its code
    private fun onFeedbackTypeChanged(radioGroup: RadioGroup, id: Int) {
        // An id matching none of the four buttons leaves both feedbackType and the colours as they
        // were. For example, checking efiob_rmxa sets the type to 2 and gives only that button the
        // lkfi_jopca colour.
        when (id) {
            R.id.qhxhbjc_uzgkoao_ytagpm -> {
                feedbackType = 1
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qhxhbjc_uzgkoao_ytagpm), resources.getColor(R.color.lkfi_jopca))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.efiob_rmxa), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.nnuqks_bqjsv), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qzxg_zuchkk), resources.getColor(R.color.pulnakv_tqjg_tbhd))
            }

            R.id.efiob_rmxa -> {
                feedbackType = 2
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qhxhbjc_uzgkoao_ytagpm), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.efiob_rmxa), resources.getColor(R.color.lkfi_jopca))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.nnuqks_bqjsv), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qzxg_zuchkk), resources.getColor(R.color.pulnakv_tqjg_tbhd))
            }

            R.id.nnuqks_bqjsv -> {
                feedbackType = 3
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qhxhbjc_uzgkoao_ytagpm), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.efiob_rmxa), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.nnuqks_bqjsv), resources.getColor(R.color.lkfi_jopca))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qzxg_zuchkk), resources.getColor(R.color.pulnakv_tqjg_tbhd))
            }
            R.id.qzxg_zuchkk -> {
                // Note the jump to 99 instead of 4; this code goes straight into
                // FeedbackRequest.feedbackType.
                feedbackType = 99
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qhxhbjc_uzgkoao_ytagpm), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.efiob_rmxa), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.nnuqks_bqjsv), resources.getColor(R.color.pulnakv_tqjg_tbhd))
                FeedbackOptionStyle.setTextColor(findViewById<RadioButton>(R.id.qzxg_zuchkk), resources.getColor(R.color.lkfi_jopca))
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onContactClick(view: View) {
        showContact()
    }

    private fun onDialogCancelClick(view: View) {
        // This can only be reached from a button inside the dialog, so by then showContact has
        // already assigned mDialog.
        mDialog!!.dismiss()
    }


    /**
     * Puts the fixed text "123456789" on the clipboard under the label "Label", then toasts
     * "copied successfully" using the application context.
     */
    private fun onCopyQqClick(view: View) {
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", "123456789")
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun onSubmitClick(view: View) {
        // The length is taken before trimming, so spaces count. A 10-digit entry stops here with
        // the phone-number toast, and so does an 11-digit entry with a trailing space.
        if (findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).text.toString().length != 11) {
            ToastUtil.show("请输入正确的手机号码")
            return
        }
        // The phone text already has exactly 11 characters by this point, so this branch fires
        // when the trimmed message is empty, or when the phone field holds 11 characters that all
        // trim away, such as 11 spaces.
        if (StringUtils.isEmpty(findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).text.toString().trim { it <= ' ' }) || StringUtils.isEmpty(
                findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).text.toString().trim { it <= ' ' }
            ) || findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).text.toString().length != 11
        ) {
            ToastUtil.show("反馈内容或者联系人不能为空")
        } else {
            var mRequest = FeedbackRequest()
            mRequest.appSource = "fsldx"
            mRequest.appVersion = DeviceUtils.getAppVersionName()
            mRequest.deviceId = DeviceUtils.getUniqueDeviceId()
            // trim { it <= ' ' } strips leading and trailing spaces and control characters, so the
            // stored content and contact may be shorter than what the user typed.
            mRequest.content = findViewById<EditText>(R.id.mdey_nhawldn_ghgwlne).text.toString().trim { it <= ' ' }
            mRequest.contactInformation = findViewById<EditText>(R.id.wxrxkf_vsmehi_yfmuxh).text.toString().trim { it <= ' ' }
            mRequest.feedbackType = feedbackType
            // After this, startObserve deals with whatever vm.feedback emits.
            vm.getFeedback(mRequest)
        }
    }

    private fun onDismissClick(view: View) {
        finish()
    }
}
