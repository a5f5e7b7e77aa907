/*
 * Dialog fragment that shows load progress, with a layout set by type: 0 keeps the layout as
 * inflated, 1 shows only the first progress bar, and 2 or 3 show both bars, a status text and a
 * tinted background, with 3 also changing that text. Callers build it with a type, show it, and
 * then push counts through updateProgress, which does nothing while no view exists.
 */
package com.drarolix.nnmjh.photopreview

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Nullable
import com.welnebex.dialog.BaseDialogFragment
import com.xd.callshow.crazyflash.R

/**
 * 加载进度条
 */
class ImageProgressDialog(var hostContext: Context? = null,  var type:Int = 0):
    BaseDialogFragment() {

    override fun viewCreated(view: View?, @Nullable savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The close image dismisses the dialog, but types 1 to 3 hide it, so only type 0 offers
        // it.
        requireView().findViewById<ImageView>(R.id.npbnv_cvhsfj_ajrb).setOnClickListener {
            dismiss()
        }


        // Any type other than 1, 2 or 3 matches no branch and leaves every view at its layout
        // default.
        when(type){
            1 -> {
                requireView().findViewById<ProgressBar>(R.id.xawmba_ltue)
                    .setVisibility(View.VISIBLE);
                requireView().findViewById<ProgressBar>(R.id.rlxwts_lcgnp)
                    .setVisibility(View.GONE);
                requireView().findViewById<TextView>(R.id.bheaym_uqtnwf_wnpctgw)
                    .setVisibility(View.GONE);
                requireView().findViewById<ImageView>(R.id.npbnv_cvhsfj_ajrb)
                    .setVisibility(View.GONE);
            }
            2,3-> {
                requireView().findViewById<ProgressBar>(R.id.xawmba_ltue)
                    .setVisibility(View.VISIBLE);
                requireView().findViewById<ProgressBar>(R.id.rlxwts_lcgnp)
                    .setVisibility(View.VISIBLE);
                requireView().findViewById<TextView>(R.id.bheaym_uqtnwf_wnpctgw)
                    .setVisibility(View.GONE);
                requireView().findViewById<ImageView>(R.id.npbnv_cvhsfj_ajrb)
                    .setVisibility(View.GONE);
                requireView().findViewById<TextView>(R.id.ahhnsnr_loegsu)
                    .setVisibility(View.GONE);
                requireView().findViewById<TextView>(R.id.ysagcah_xinzm)
                    .setVisibility(View.VISIBLE);
                // Only type 3 replaces the status text from the layout; type 2 keeps it.
                if(type == 3){
                    requireView().findViewById<TextView>(R.id.ysagcah_xinzm)
                        .setText("图片格式转化中..");
                }
                // Uses the fragment's own context when no hostContext was passed.
                requireView().findViewById<LinearLayout>(R.id.kwadl_kxkw_pkrc)
                    .setBackgroundColor((hostContext ?: requireContext()).getResources().getColor(R.color.njim_sadcqky_ajhil));
            }
        }
    }

    /**
     * 设置进度
     */
    fun updateProgress(currentProgress:Int,totalProgress:Int) {
        // Checks view first because it is null before the view is created and after it is
        // destroyed, when requireView would throw.
        if ( view?.findViewById<ProgressBar>(R.id.rlxwts_lcgnp) != null) {
            requireView().findViewById<ProgressBar>(R.id.rlxwts_lcgnp)
                .setProgress(currentProgress);
            requireView().findViewById<ProgressBar>(R.id.rlxwts_lcgnp).setMax(totalProgress);
            // Writes the counts as text, so (3, 10) gives "3/10"; types 1 to 3 hide this text, so
            // it shows only for type 0.
            requireView().findViewById<TextView>(R.id.bheaym_uqtnwf_wnpctgw)
                .setText(currentProgress.toString() + "/" + totalProgress);
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_progress
    }

    /**
     * Returned to BaseDialogFragment as the dialog's width scale.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
