/*
 * Shows a blocking permission notice whose image and message depend on status, with one button
 * that runs the caller's Callback and closes it. setupViews runs in onCreate, so status is fixed
 * at construction.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xd.callshow.crazyflash.R

class PermissionDialog(private val activity: Activity,private val status :Int = 0) : Dialog(activity, R.style.zehlqpg_ftjwao_oyvfty) , View.OnClickListener{

    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iwapjke_hnqm_qquhx)
        // Neither back press nor an outside touch closes it, so the button is the only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setupViews()
    }

    private fun setupViews() {
        if (status == 0){
            findViewById<ImageView>(R.id.gnrqoao_sqrp)
                .setImageResource(R.mipmap.djure_piwqbl_ektrcu)
            findViewById<TextView>(R.id.ksvi_effwpkd_djgf)
                .setText("尊享奇妙来电")
        }else{
            findViewById<ImageView>(R.id.gnrqoao_sqrp)
                .setImageResource(R.mipmap.fqsoilq_jozlvot)
            findViewById<TextView>(R.id.ksvi_effwpkd_djgf)
                .setText("未开通相应权限，设置失败")
        }


        findViewById<TextView>(R.id.its_wculuyo_ihly).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // There is no id check because the listener sits only on that one button, and the callback
        // runs before dismiss.
        callback?.onClick()
        dismiss()
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }
    interface Callback {
        fun onClick()
    }
}
