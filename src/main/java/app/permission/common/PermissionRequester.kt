/*
 * Finds which of the asked permissions the app already holds, emits those as granted at once, and
 * asks the system only for the rest. It does this through a RequestFragment added for that one
 * request. The fragment's answer is pushed into a ReplaySubject, which then completes and removes
 * the fragment. request folds that per-permission stream into one combined result.
 */
package app.permission.common

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

/**
 * Holds one permission's outcome. For request it holds a combined outcome whose name joins all
 * names with commas.
 */
class PermissionResult(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean
)

/**
 * Runtime permissions as RxJava streams: the system's answer comes back through a headless fragment.
 * request gives one result for all the permissions (granted when each is), requestEach one result per permission.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<PermissionResult> =
        requestEach(*permissions).toList().map { results ->
            PermissionResult(
                results.joinToString(",") { it.name },
                results.size == permissions.size && results.all { it.granted }, // an interrupted request answers none
                results.any { it.shouldShowRequestPermissionRationale })
        }.toObservable()

    fun requestEach(vararg permissions: String): Observable<PermissionResult> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // Permissions already held get a false rationale flag, since no system dialog was shown
        // for them.
        val granted = Observable.fromIterable(permissions.filter { it !in missing }.map { PermissionResult(it, true, false) })
        if (missing.isEmpty()) return granted
        // A ReplaySubject keeps answers that arrive before anyone subscribes, so a late subscriber
        // still receives every result.
        val answers = ReplaySubject.create<PermissionResult>()
        val fragment = RequestFragment()
        fragment.onAnswer = { names, results ->
            names.forEachIndexed { i, name ->
                answers.onNext(PermissionResult(name, results.getOrNull(i) == PackageManager.PERMISSION_GRANTED,
                    activity.shouldShowRequestPermissionRationale(name)))
            }
            answers.onComplete()
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        // commitNow attaches the fragment before returning, and the fragment must be attached
        // before its requestPermissions can run.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        return granted.concatWith(answers)
    }

    class RequestFragment : Fragment() {
        var onAnswer: ((Array<out String>, IntArray) -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Only results under this request code are forwarded. Any other code leaves the
            // subject open and the fragment in place.
            if (requestCode == REQUEST_CODE) onAnswer?.invoke(permissions, grantResults)
        }
    }

    private companion object {
        const val TAG = "PermissionRequester"
        const val REQUEST_CODE = 4242
    }
}
