// Stand-in for kotlinx.android.synthetic (the Kotlin Android Extensions plugin), which cannot run in this Maven build:
// one plain extension property per view of layout activity_set_permission that the app's code uses, each a findViewById of the id of that name.
package kotlinx.android.synthetic.main.activity_set_permission

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xd.callshow.crazyflash.R

/**
 * Every read runs findViewById anew, whereas the plugin's synthetic properties keep each view in a
 * per-Activity cache after the first lookup.
 */
val Activity.ll_title_bar: View get() = findViewById(R.id.ll_title_bar)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_setted: TextView get() = findViewById(R.id.tv_setted)
val Activity.ll_set_permission: View get() = findViewById(R.id.ll_set_permission)
val Activity.ll_replace_incoming_call_interface_root: View get() = findViewById(R.id.ll_replace_incoming_call_interface_root)
val Activity.tv_replace_incoming_call_interface_state: TextView get() = findViewById(R.id.tv_replace_incoming_call_interface_state)
val Activity.ll_modify_incoming_call_ring_root: View get() = findViewById(R.id.ll_modify_incoming_call_ring_root)
val Activity.tv_modify_incoming_call_ring_state: TextView get() = findViewById(R.id.tv_modify_incoming_call_ring_state)
val Activity.ll_running_normally_root: View get() = findViewById(R.id.ll_running_normally_root)
val Activity.tv_running_normally_state: TextView get() = findViewById(R.id.tv_running_normally_state)
val Activity.ll_displaying_incoming_call_video_root: View get() = findViewById(R.id.ll_displaying_incoming_call_video_root)
val Activity.tv_displaying_incoming_call_video_state: TextView get() = findViewById(R.id.tv_displaying_incoming_call_video_state)
