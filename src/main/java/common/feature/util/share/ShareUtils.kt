/*
 * Builds a plain-text send intent and always wraps it in the system chooser before starting it
 * from the given activity.
 */
package common.feature.util.share

import android.app.Activity
import android.content.Intent

object ShareUtils {
    /** Offers the text to other apps through the system share sheet. */
    @JvmStatic
    fun shareText(activity: Activity, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
