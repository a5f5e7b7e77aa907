// Stand-in for kotlinx.android.synthetic (the Kotlin Android Extensions plugin), which cannot run in this Maven build:
// one plain extension property per view of layout fragment_notebook that the app's code uses, each a findViewById of the id of that name.
package kotlinx.android.synthetic.main.fragment_notebook

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.crazyflash.R

/**
 * Without a fragment view, requireView throws IllegalStateException, where the plugin's cached
 * lookup gave null.
 */
val Fragment.hidb_fetsnnh_tdrlc: View get() = requireView().findViewById(R.id.hidb_fetsnnh_tdrlc)
val Fragment.xosu_ynngta_rkkj: View get() = requireView().findViewById(R.id.xosu_ynngta_rkkj)
val Fragment.yvdqol_qfycejs: View get() = requireView().findViewById(R.id.yvdqol_qfycejs)
val Fragment.ympyrk_vrema: RecyclerView get() = requireView().findViewById(R.id.ympyrk_vrema)
val Fragment.ikmayif_rmejfn: View get() = requireView().findViewById(R.id.ikmayif_rmejfn)
