package com.drarolix.nnmjh.photopreview

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.camera.core.ImageCapture
import com.widget.panel.ExpandablePanel
import com.xd.callshow.crazyflash.R
import common.dialog.base.DialogHelper
import common.tools.base.ToastUtils
import common.widget.base.view.ModeSwitcher
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ComicCameraActivity : BaseCameraActivity() {

    private var isAgain = 0
    private var selectorNumber = 0
    private var contentType = 0
    private var lastTabPosition = 0
    private var cardType: String? = null
    private var imageCapture: ImageCapture? = null
    private lateinit var adapter: CardTypeAdapter

    // Switching the flash mode also swaps the flash icon
    private var flashMode: Int by FlashObserver(ImageCapture.FLASH_MODE_OFF)

    override fun initView() {
        findViewById<FrameLayout>(R.id.clgnkp_tuoqjeb)
            .click(ToggleSelectedAction())

        findViewById<ImageView>(R.id.ousgel_mwvx)
            .click(TabOneAction())
        findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk)
            .click(TabOneAction())
        findViewById<ImageView>(R.id.xryan_lbxezkx)
            .click(TabTwoAction())
        findViewById<RadioButton>(R.id.qset_ugues_icvrq)
            .click(TabTwoAction())

        findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).click(FlashToggleAction())
    }

    private fun refreshTabs(selected: Boolean = false) {
    }

    private fun changeTab(tab: Int, position: Int = 0) {
    }

    private fun setLastTabPosition(position: Int) {
        lastTabPosition = position
    }

    private fun setContentType(position: Int) {
        contentType = position
    }

    private fun refreshLayout(position: Int) {
    }

    private fun setCardType(type: String) {
        cardType = type
    }

    private fun onPermissionGranted() {
    }

    private inner class PermissionAction : () -> Unit {
        override fun invoke() {
            onPermissionGranted()
        }
    }

    private inner class ModeCompletedAction(
        private val mode: Int,
        private val position: Int
    ) : ModeSwitcher.OnCompletedListener {
        override fun onCompleted() {
            // Mode 4 closes the screen before any tab refresh; every other mode refreshes the tabs
            // first.
            when (mode) {
                4 -> finish()
                else -> {
                    refreshTabs()
                    // Modes 1 and 2 only show a toast while contentType is not 1; with contentType
                    // 1 they fall through to the lower branch and do nothing there. Mode 3 reaches
                    // its branch only when contentType is 1.
                    if (mode != 0 && contentType != 1) {
                        ToastUtils.showToast(if (mode == 1) "启用单张拍摄" else "启用多张拍摄")
                    } else {
                        when (mode) {
                            0 -> {
                                // Mode 0 always lands here and stores the same position as both
                                // the last tab and the content type.
                                setLastTabPosition(position)
                                setContentType(position)
                                refreshLayout(position)
                            }

                            3 -> {
                                findViewById<RadioButton>(R.id.lstasdq_kqtxww_makk).isSelected = true
                                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    private class CompletedNoOp(private val mode: Int) : ModeSwitcher.OnCancelListener {
        override fun onCancel() {
        }
    }

    private inner class ItemClickAction(private val position: Int) : () -> Unit {
        override fun invoke() {
            // Selection is ignored whenever isAgain is non-zero. The adapter must already be set,
            // and a null type at this position throws.
            if (isAgain == 0) {
                adapter.setSelectedPosition(position)
                val type = adapter.data[position].type
                // The card type is stored before refreshTabs so the refresh sees the new type.
                setCardType(type!!)
                refreshTabs()
                findViewById<LinearLayout>(R.id.nafvm_ukfepnz).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vnnsaax_pobgcgd).visibility = View.VISIBLE
            }
        }
    }

    private inner class ToggleSelectedAction : () -> Unit {
        override fun invoke() {
            // The old state is read before it is flipped at the end, so a selected image hides the
            // panel and becomes unselected.
            if (findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected) {
                findViewById<ImageView>(R.id.cguzh_zbllvc).setImageResource(R.mipmap.ozqokub_kfdtef)
                findViewById<ExpandablePanel>(R.id.ulmmyss_aupkw).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.cguzh_zbllvc).setImageResource(R.mipmap.wkssvdr_mgsqkif)
                findViewById<ExpandablePanel>(R.id.ulmmyss_aupkw).visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected =
                !findViewById<ImageView>(R.id.cguzh_zbllvc).isSelected
        }
    }

    private inner class FlashToggleAction : () -> Unit {
        override fun invoke() {
            // Any mode other than OFF, not only ON, switches to OFF.
            if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                flashMode = ImageCapture.FLASH_MODE_ON
            } else {
                flashMode = ImageCapture.FLASH_MODE_OFF
            }
            // With no ImageCapture yet, only the icon changes through the delegate.
            imageCapture?.setFlashMode(flashMode)
        }
    }

    private inner class TabOneAction : () -> Unit {
        override fun invoke() {
            changeTab(1)
        }
    }

    private inner class TabTwoAction : () -> Unit {
        override fun invoke() {
            changeTab(2)
        }
    }

    private inner class FlashObserver(initialValue: Int) : ObservableProperty<Int>(initialValue) {
        /**
         * This runs on every assignment, even to the same value, but not for the initial value, so
         * the icon shown before the first toggle comes from the layout.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            findViewById<ImageView>(R.id.qcmz_zjlmul_wlclg).setImageResource(
                if (newValue == ImageCapture.FLASH_MODE_ON)
                    R.mipmap.emspcly_cbycjpx_oxtjf
                else
                    R.mipmap.uuib_npcwaex
            )
        }
    }

    private inner class OpenAlbumAction : () -> Unit {
        override fun invoke() {
            // The result comes back under request code 700, and these extra keys must match the
            // spelling the album screen reads.
            startActivityForResult(
                Intent(this@ComicCameraActivity, PhotoAlbumActivity::class.java)
                    .putExtra("isagin", isAgain)
                    .putExtra("isSelectorqNumber", selectorNumber)
                    .putExtra("contentType", contentType),
                700
            )
        }
    }

    private inner class ShowPermissionAction : () -> Unit {
        override fun invoke() {
            // The album opens only from the dialog's confirm callback.
            DialogHelper.showConfirm(this@ComicCameraActivity, OpenAlbumAction())
        }
    }
}
