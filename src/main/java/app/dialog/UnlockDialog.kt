/*
 * Shows an unlock prompt in one of two modes chosen by the gif flag. The promotional mode has a
 * type-based title, a random popularity percentage and an animated image. The other mode asks the
 * user to watch a rewarded video, with an optional try button. The type also picks the icon
 * through updateIcon. Clicks report through UnlockListener: the unlock area calls onUnlock, the
 * try or percentage view calls onTry, and the close image only dismisses.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.welnebex.dialog.BaseDialog
import com.xd.callshow.crazyflash.R
import java.util.Random
import org.jetbrains.anko.imageResource

/**
 * 解锁弹窗
 */
class UnlockDialog(
    context: Context,
    type: Int,
    gif: Boolean,
    tryButton: Boolean
) : BaseDialog(context) {

    /**
     * These keep the constructor values as public vars. Only init reads them, so changes made
     * after init has run are not shown.
     */
    var dialogContext: Context? = context
    var unlockType = type
    var showGif = gif
    var showTryButton = tryButton
    
    var unlockListener: UnlockListener? = null

    override val contentViewId: Int get() {
        return R.layout.qt_home_popup_wm
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun init() {
        if (showGif) {
            // Types 1, 6 and 9 are matched explicitly, but any other type falls back to the same
            // title as type 1.
            val title = when (unlockType) {
                1 -> {
                    "打卡爆款漫画 一键化身动漫人物"
                }
                6 -> {
                    "发丝级细节处理"
                }
                9 -> {
                    "一键演绎科幻大片"
                }
                else -> {
                    "打卡爆款漫画 一键化身动漫人物"
                }
            }
            
            val titleTv = findViewById<TextView>(R.id.ptsq_nbiu)
            titleTv.text = title
            
            val tryBtn = findViewById<TextView>(R.id.lbvw_xytybw)
            tryBtn.text = "试试看"
            
            // nextInt(21) yields 0 to 20, so the shown share ranges from 80 to 100; for example, 0
            // gives 80% and 20 gives 100%.
            val percent = Random().nextInt(21) + 80
            // In this mode, the view that later gets the onTry listener carries the percentage
            // text instead of a try label.
            val percentTv = findViewById<TextView>(R.id.kfkfgbz_ktiegmk)
            percentTv.text = "$percent%的用户都在玩"
            
            val bgIv = findViewById<ImageView>(R.id.jxei_nwogp)
            bgIv.visibility = View.GONE
            
            val gifIv = findViewById<ImageView>(R.id.lgbzql_dmdvwh)
            gifIv.visibility = View.VISIBLE
            
            // Plays the bundled animation as a GIF in the image view just made visible, in place
            // of the static background hidden above.
            Glide.with(context)
                .asGif()
                .load(R.mipmap.niihxqt_zmye)
                .into(gifIv)
        } else {
            val title = "观看激励视频后解锁"
            
            val titleTv = findViewById<TextView>(R.id.ptsq_nbiu)
            titleTv.text = title
            
            val unlockBtn = findViewById<TextView>(R.id.lbvw_xytybw)
            unlockBtn.text = "立即解锁"
            
            // Here the same view holds the try label. showTryButton is read only in this mode, so
            // in GIF mode this view keeps the visibility set by the layout.
            val tryBtn = findViewById<TextView>(R.id.kfkfgbz_ktiegmk)
            tryBtn.text = "先试试"
            
            val bgIv = findViewById<ImageView>(R.id.jxei_nwogp)
            bgIv.visibility = View.VISIBLE
            
            val gifIv = findViewById<ImageView>(R.id.lgbzql_dmdvwh)
            gifIv.visibility = View.GONE
            
            if (showTryButton) {
                tryBtn.visibility = View.VISIBLE
            } else {
                tryBtn.visibility = View.GONE
            }
        }
        
        //设置图标
        updateIcon(unlockType)

        // Unlock is reported from this container rather than from the labelled text view, and the
        // listener is called before dismissing.
        findViewById<LinearLayout>(R.id.ftuemyk_qupans).setOnClickListener {
            unlockListener?.onUnlock()
            dismiss()
        }
        
        findViewById<TextView>(R.id.kfkfgbz_ktiegmk).setOnClickListener {
            unlockListener?.onTry()
            dismiss()
        }
        
        // The close image dismisses without calling either listener method.
        findViewById<ImageView>(R.id.nfdqzfr_eeywm).setOnClickListener {
            dismiss()
        }
    }

    fun setOnUnlockListener(listener: UnlockListener?) {
        unlockListener = listener
    }

    /**
     * Each branch returns early if the icon view is missing; any type other than 6 or 9 gets the
     * same icon as type 1.
     */
    fun updateIcon(type: Int) {
        when (type) {
            1 -> {
                val iconIv = findViewById<ImageView>(R.id.wwllj_wtit) ?: return
                iconIv.imageResource = R.mipmap.svppejf_kgcrha_ekel
            }
            6 -> {
                val iconIv = findViewById<ImageView>(R.id.wwllj_wtit) ?: return
                iconIv.imageResource = R.mipmap.weqtoj_pnecjw
            }
            9 -> {
                val iconIv = findViewById<ImageView>(R.id.wwllj_wtit) ?: return
                iconIv.imageResource = R.mipmap.moifywl_jxrxx_mprtwpp
            }
            else -> {
                val iconIv = findViewById<ImageView>(R.id.wwllj_wtit) ?: return
                iconIv.imageResource = R.mipmap.svppejf_kgcrha_ekel
            }
        }
    }
    
    interface UnlockListener {
        fun onUnlock()
        fun onTry()
    }
}
