/*
 * Shows a list of recognized text items in a dialog, one page at a time, and lets the user edit,
 * copy or share the current page. Close, confirm and page moves are reported to an optional
 * listener as integer codes. initView wires the controls once the view exists and loads the first
 * page. The prev and next handlers move a shared 1-based index, reload the editor and refresh the
 * arrows through updateNavButtons. A text watcher writes each edit back into the item at that same
 * index, so the list passed in is changed in place and holds the edited text when confirm is
 * reported.
 */
package com.drarolix.nnmjh.photopreview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dramenia.model.WordsResultBean
import com.welnebex.dialog.BaseDialogFragment
import com.xd.callshow.crazyflash.R
import app.util.common.ToastUtil
import app.util.common.showDismissAd
import app.util.common.showLuckAd
import common.feature.util.share.ShareUtils

/**
 * Shows recognized text one item at a time for editing. When identifyTextData is non-null it must
 * hold at least one item, since the first read is element 0. Android recreates it with neither
 * argument; it then works for the activity it is attached to, with no items.
 */
class IdentifyTextDialog(
    private val host: Activity? = null,
    var identifyTextData: MutableList<WordsResultBean>? = null
) : BaseDialogFragment() {
    /**
     * Resolves to the host passed in, or else to the attached activity; requireActivity throws
     * when the fragment is not attached, so read this only while it is attached.
     */
    private val activity: Activity get() = host ?: requireActivity()

    /**
     * This is the 1-based page position shown in the "n/size" label, and the item shown is
     * identifyTextData[index - 1]. With three items, index 2 shows element 1 and the label reads
     * "2/3".
     */
    private var index: Int = 1

    /**
     * It can be set directly or through setOnSelectButtonListener, and every callback checks it
     * for null before use.
     */
    var listener: OnSelectActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_identify_text
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * This dialog sends 0 on close, 1 on confirm, 3 after moving back and 4 after moving forward.
     */
    interface OnSelectActionListener {
        fun onSelectAction(status: Int)
    }

    // Method to set the button click listener
    fun setOnSelectButtonListener(listener: OnSelectActionListener?) {
        this.listener = listener
    }

    @SuppressLint("SuspiciousIndentation")
    private fun initView() {
        // The close icon only notifies the listener with 0; the dialog does not dismiss itself
        // here.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { v -> this.onCancelClick(v) }

        // Initialize UI elements
        identifyTextData?.let { textData ->
            requireView().findViewById<EditText>(R.id.et_identify_text)
                .setText(textData[index - 1].words)
            // With a single item, the page switch row keeps the visibility the layout gives it,
            // and the page label is not set.
            if (textData.size > 1) {
                requireView().findViewById<LinearLayout>(R.id.ll_page_switch)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_page_index)
                    .text = index.toString() + "/" + textData.size
            }
            requireView().findViewById<TextView>(R.id.tv_page_index).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_check_image)
                .setOnClickListener { v -> this.onToggleMaskClick(v) }

            // Set click listeners
            requireView().findViewById<ImageView>(R.id.iv_prev).setOnClickListener { v ->
                this.onPrevClick(
                    v
                )
            }
            requireView().findViewById<ImageView>(R.id.iv_next).setOnClickListener { v ->
                this.onNextClick(
                    v
                )
            }
            // This runs after the arrow listeners are set, so the arrows start in the state that
            // matches index 1.
            updateNavButtons()
        }
        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener { v -> this.onCopyClick(v) }
        requireView().findViewById<TextView>(R.id.tv_share)
            .setOnClickListener { v -> this.onShareClick(v) }
        requireView().findViewById<LinearLayout>(R.id.ll_confirm).setOnClickListener { v -> this.onConfirmClick(v) }
        // The watcher is attached after the first setText above, so loading the first page does
        // not trigger a write-back.
        requireView().findViewById<EditText>(R.id.et_identify_text)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Stores the trimmed editor text into the current item on every change, and
                    // does nothing when there is no list. The page handlers' setText also fires
                    // this watcher, so they change index first. That way the write lands on the
                    // newly shown item and does not overwrite the one just left.
                    identifyTextData?.get(index - 1)?.words = editable.toString().trim()
                }
            })
    }

    // Share functionality
    private fun onShareClick(view: View) {
        // The text is read when the block passed to showLuckAd runs, so edits made up to that
        // moment are shared, trimmed of surrounding whitespace.
        showLuckAd(activity) {
            ShareUtils.shareText(
                activity,
                requireView().findViewById<EditText>(R.id.et_identify_text).text.toString().trim()
            )
        }
    }

    // Notify the listener that the close button was pressed
    private fun onCancelClick(view: View) {
        if (listener != null) {
            listener!!.onSelectAction(0)
        }
    }

    // Navigate to previous item
    private fun onPrevClick(view: View) {
        // Staying at or above 1 relies on updateNavButtons having disabled this arrow on the first
        // page.
        index--
        requireView().findViewById<TextView>(R.id.tv_page_index)
            .text = index.toString() + "/" + identifyTextData!!.size
        requireView().findViewById<EditText>(R.id.et_identify_text)
            .setText(identifyTextData!![index - 1].words)
        updateNavButtons()
        if (listener != null) {
            listener!!.onSelectAction(3)
        }
    }

    // Navigate to next item
    private fun onNextClick(view: View) {
        // Staying at or below the list size relies on updateNavButtons having disabled this arrow
        // on the last page.
        index++
        requireView().findViewById<TextView>(R.id.tv_page_index)
            .text = index.toString() + "/" + identifyTextData!!.size
        requireView().findViewById<EditText>(R.id.et_identify_text)
            .setText(identifyTextData!![index - 1].words)
        updateNavButtons()
        if (listener != null) {
            listener!!.onSelectAction(4)
        }
    }

    // Notify the listener of the confirm action and dismiss
    private fun onConfirmClick(view: View) {
        // The listener gets 1 and the dialog is dismissed only inside this block, and only when a
        // listener is set; without one, confirm leaves the dialog open.
        showDismissAd(activity) {
            if (listener != null) {
                listener!!.onSelectAction(1)
                dismiss()
            }
        }
    }

    // Copy text to clipboard
    private fun onCopyClick(view: View) {
        showLuckAd(activity) {
            // Copies the trimmed editor text, read when the block runs, as a plain-text clip with
            // a fixed label, then shows a toast.
            var clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            var clip = ClipData.newPlainText(
                "文字识别",
                requireView().findViewById<EditText>(R.id.et_identify_text).text.toString().trim())
            clipboard!!.setPrimaryClip(clip)
            ToastUtil.show("复制成功")
        }
    }

    // Toggle the image check mode
    private fun onToggleMaskClick(view: View) {
        val maskBtn = requireView().findViewById<TextView>(R.id.tv_check_image)
        // The button's selected state is the toggle's only state. Selected hides the edit area and
        // shows the selected icon at the right end; unselected restores the edit area and the
        // normal icon.
        maskBtn.isSelected = !maskBtn.isSelected
        if (maskBtn.isSelected) {
            maskBtn.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.mipmap.ic_check_image_selected),
                null
            )
            maskBtn.text = "隐藏图片"
            requireView().findViewById<LinearLayout>(R.id.ll_edit_area).visibility = View.GONE
            var view = requireView().findViewById<TextView>(R.id.tv_check_image)
            view.invalidate()
        } else {
            maskBtn.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.mipmap.ic_check_image_normal),
                null
            )
            maskBtn.text = "校验图片"
            requireView().findViewById<LinearLayout>(R.id.ll_edit_area).visibility = View.VISIBLE
        }
    }

    // Update navigation arrows based on the index
    private fun updateNavButtons() {
        // Picks the arrow states from index. The first page disables prev and enables next, the
        // last page enables prev and disables next, and any other page enables both. For example,
        // with three items, index 1, 3 and 2 take these three branches in that order.
        if (index == 1) {
            requireView().findViewById<ImageView>(R.id.iv_prev).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_prev).setImageResource(R.mipmap.ic_prev_disabled)
            requireView().findViewById<ImageView>(R.id.iv_next).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_next)
                .setImageResource(R.mipmap.ic_next_enabled)
        } else if (index == identifyTextData!!.size) {
            requireView().findViewById<ImageView>(R.id.iv_prev).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_prev)
                .setImageResource(R.mipmap.ic_prev_enabled)
            requireView().findViewById<ImageView>(R.id.iv_next).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_next)
                .setImageResource(R.mipmap.ic_next_disabled)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_prev).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_prev)
                .setImageResource(R.mipmap.ic_prev_enabled)
            requireView().findViewById<ImageView>(R.id.iv_next).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_next)
                .setImageResource(R.mipmap.ic_next_enabled)
        }
    }
}
