/*
 * Posts each toast to the main looper, so show works from background threads; null or empty
 * messages show nothing.
 */
package app.util.common

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.viewmodels.StartupApplication

/** Short toasts from any thread. */
object ToastUtil {
    @JvmStatic
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(StartupApplication.getContextDelegate(), msg, Toast.LENGTH_SHORT).show()
        }
    }
}
