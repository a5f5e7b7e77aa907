// Stand-in for kotlinx.android.synthetic (the Kotlin Android Extensions plugin), which cannot run in this Maven build:
// one plain extension property per view of layout fragment_life_track that the app's code uses, each a findViewById of the id of that name.
package kotlinx.android.synthetic.main.fragment_life_track.view

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.crazyflash.R

val View.cqnruyp_vlmf: View get() = findViewById(R.id.cqnruyp_vlmf)
val View.uyir_igjq: View get() = findViewById(R.id.uyir_igjq)
val View.svhjyz_fyeqbr_jqlj: View get() = findViewById(R.id.svhjyz_fyeqbr_jqlj)
val View.pbxxl_tkyxaep_fsdm: View get() = findViewById(R.id.pbxxl_tkyxaep_fsdm)
val View.uavw_rthdxg_jkljeoy: View get() = findViewById(R.id.uavw_rthdxg_jkljeoy)
val View.ympyrk_vrema: RecyclerView get() = findViewById(R.id.ympyrk_vrema)
val View.vcrvqf_ziyayb: FrameLayout get() = findViewById(R.id.vcrvqf_ziyayb)
