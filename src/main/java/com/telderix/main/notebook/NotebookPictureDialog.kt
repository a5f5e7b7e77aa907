/*
 * Offers six preset pictures in a three-column grid and reports a tap to OnPictureSelectedListener
 * as a PictureBean holding the chosen resource id. viewCreated builds the list and adapter once
 * the view exists. The listener may be set before or after showing, but only taps made after it is
 * set are reported. Picking a picture does not close the dialog; only the close button does.
 */
package com.telderix.main.notebook

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.core.notebook.PictureBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welnebex.dialog.BaseDialogFragment
import com.xd.callshow.crazyflash.R

/** The preset pictures a note can carry; a tap hands the picture to the listener. */
class NotebookPictureDialog : BaseDialogFragment() {
    private var listener: OnPictureSelectedListener? = null

    interface OnPictureSelectedListener {
        fun checkImage(picture: PictureBean)
    }

    companion object {
        /**
         * Six ids fill two rows of three in the grid.
         */
        val pictures = intArrayOf(
            R.mipmap.life_note_pic_1, R.mipmap.life_note_pic_2, R.mipmap.life_note_pic_3,
            R.mipmap.life_note_pic_4, R.mipmap.life_note_pic_5, R.mipmap.life_note_pic_6
        )

        fun newInstance(activity: Activity): NotebookPictureDialog = NotebookPictureDialog()
    }

    fun setOnPictureSelectedListener(listener: OnPictureSelectedListener) {
        this.listener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)

    override fun getLayoutId(): Int = R.layout.life_dialog_notebook_picture

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        // BaseDialogFragment passes the inflated view here, so it is not null at this point.
        val list = view!!.findViewById<RecyclerView>(R.id.life_picture_list)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        val adapter = object : BaseQuickAdapter<PictureBean, BaseViewHolder>(R.layout.life_item_notebook_picture) {
            override fun convert(holder: BaseViewHolder, item: PictureBean) {
                holder.getView<ImageView>(R.id.life_picture_image).setImageResource(item.resId)
            }
        }
        // a.data[position] is the tapped bean; the cast matches the element type given to setList.
        adapter.setOnItemClickListener { a, _, position -> listener?.checkImage(a.data[position] as PictureBean) }
        list.adapter = adapter
        // New beans are built from the ids each time the view is created, in array order.
        adapter.setList(pictures.map { PictureBean(it) })
        view.findViewById<View>(R.id.life_picture_close).setOnClickListener { dismiss() }
    }
}
