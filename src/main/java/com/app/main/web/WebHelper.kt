/*
 * Hands the url to whatever app handles ACTION_VIEW; when none can (no browser, or a scheme
 * nothing handles), the exception becomes a toast instead of a crash.
 */
package com.app.main.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.util.common.ToastUtil

/** Opens a web page (the app has no web screen of its own): the system browser shows the url; title and type are unused. */
object WebHelper {
    fun showWeb1(activity: Activity, url: String, title: String?, type: Int) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            ToastUtil.show("无法打开网页")
        }
    }
}
