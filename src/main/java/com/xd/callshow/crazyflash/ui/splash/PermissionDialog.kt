/*
 * Builds the consent text for the first start, with two tappable agreement links, and forwards the
 * agree or disagree choice to the callback. link appends a label and attaches a ClickableSpan to
 * it. The span reads its URL from SpUtils at tap time, so a URL stored after the dialog opened is
 * still used.
 */
package com.xd.callshow.crazyflash.ui.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.util.common.SpUtils
import app.util.common.click
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

/** The consent dialog of the first start: the agreements, linked to the URLs stored from the backend, agree or disagree. */
class PermissionDialog(context: Context, private val callback: PermissionDialogHelper.Callback) : BaseDialog(context) {

    override val contentViewId: Int = R.layout.dialog_consent

    override fun init() {
        // Not cancelable, so neither back nor an outside tap can close it without an answer.
        setCancelable(false)
        val text = SpannableStringBuilder("欢迎使用${context.getString(R.string.app_name)}！请阅读并同意")
        link(text, "《用户协议》", "user_agreement")
        text.append("和")
        link(text, "《隐私政策》", "privacy_agreement")
        text.append("，我们依此为您提供服务。")
        findViewById<TextView>(R.id.consent_text).apply {
            this.text = text
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // dismiss runs before the callback in both buttons.
        findViewById<TextView>(R.id.consent_agree).click { dismiss(); callback.onAgree() }
        findViewById<TextView>(R.id.consent_disagree).click { dismiss(); callback.onDisagree() }
    }

    private fun link(text: SpannableStringBuilder, label: String, urlKey: String) {
        // start is taken before the append, so the span covers exactly the label.
        val start = text.length
        text.append(label)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link.
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = SpUtils.getString(urlKey)
                // An empty stored URL makes the tap do nothing.
                if (url.isNotEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
