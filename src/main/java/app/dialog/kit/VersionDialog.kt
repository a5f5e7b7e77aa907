/*
 * Shows a given message in the dialog_version layout and closes when its OK view is tapped. It
 * keeps no listener and reports no result.
 */
package app.dialog.kit

import android.content.Context
import android.widget.TextView
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R

/** The result of an update check. */
class VersionDialog(context: Context, private val message: String) : BaseDialog(context) {
    override val contentViewId: Int get() = R.layout.dialog_version

    override fun init() {
        findViewById<TextView>(R.id.version_dialog_message).text = message
        findViewById<TextView>(R.id.version_dialog_ok).setOnClickListener { dismiss() }
    }
}
