/*
 * Lets the user create or edit one notebook entry with a title, content and an optional picture.
 * The static start method stores the notebook and a callback in shared fields, so it must run
 * before the activity is created: startedBy reads the callback at construction and initData reads
 * the notebook. initData assigns a diary id and fills the form. Text watchers enable the save
 * button, and the picture buttons update the preview through toPictureState. On save,
 * toAddNotebook writes the form into the same notebook object, inserts it with NotebookDao,
 * notifies the callback and finishes.
 */
package com.telderix.main.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telderix.main.notebook.PriraLorView as AddNotebookCallback
import com.telderix.main.notebook.Notebook as NotebookBean
import app.data.core.notebook.NotebookDao
import app.data.core.notebook.PictureBean
import app.util.common.checkLogin
import app.util.common.getNotebookId
import app.util.common.setNotebookId
import app.util.common.showLuckAd
import app.util.common.SpUtils
import app.util.common.StatusBarHelper
import app.util.common.StringUtils
import app.util.common.ToastUtil
import app.util.common.ViewClickHelper
import com.app.main.base.BaseActivity
import com.xd.callshow.crazyflash.R

class AddNotebookActivity : BaseActivity() {

    /**
     * Copied from the notebook's diaryIds in initData and written back unchanged on save.
     */
    private var time: IntArray? = null
    /**
     * Id written into the notebook on save: the next free id for a new notebook, otherwise its own
     * id.
     */
    private var diaryId = 0
    private var title: String? = ""
    private var content: String? = ""
    /**
     * Null means no picture is attached.
     */
    private var pictureBean: PictureBean? = null
    /**
     * Created on the first open and reused by later opens.
     */
    private var notebookPictureDialog: NotebookPictureDialog? = null
    /**
     * Keeps the callback that was in place when this instance was built, so onDestroy only clears
     * its own.
     */
    private val startedBy = callback

    companion object {
        /**
         * These static fields are shared by all instances, so a later start replaces the notebook
         * and callback for any screen still open.
         */
        private var currentNotebook: NotebookBean? = null
        private var callback: AddNotebookCallback? = null
        fun start(
            activity: Activity,
            notebookBean: NotebookBean,
            callback: AddNotebookCallback? = null
        ) {
            this.currentNotebook = notebookBean
            this.callback = callback
            activity.startActivity(Intent(activity, AddNotebookActivity::class.java))
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_add_notebook
    }

    override fun onDestroy() {
        super.onDestroy()
        // The screen that started this one is let go once it is closed for good, unless a
        // later start has set its own.
        if (isFinishing && callback === startedBy) callback = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sets these three preference flags to true each time the screen is set up.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst5", true)
        SpUtils.put("isFirst6", true)
        val topLayout = findViewById<RelativeLayout>(R.id.etrv_wfrqmc)
        StatusBarHelper.setPadding(this@AddNotebookActivity, topLayout)
        // Back closes the screen without saving.
        ViewClickHelper.setOnEventClick(findViewById<ImageView>(R.id.mhngu_znzetyx), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                finish()
            }
        })
        // Adding a picture shows an ad first and opens the picture dialog only in its completion
        // block.
        ViewClickHelper.setOnEventClick(findViewById<ImageView>(R.id.nbqdyvo_njektm), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                showLuckAd(this@AddNotebookActivity) {
                    toDialog()
                }
            }
        })
        // Both watchers re-check the save button after every edit of either field.
        findViewById<EditText>(R.id.udvfyu_cbddlg).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvlceud_ggipl_azdos).isEnabled = isCanAddNotebook()
            }

        })
        findViewById<EditText>(R.id.fltt_jwzxgl_qspp).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvlceud_ggipl_azdos).isEnabled = isCanAddNotebook()
            }

        })
        // The emptiness checks run again here, so a click still shows a toast and stops while a
        // field is blank; saving only happens inside the checkLogin block.
        ViewClickHelper.setOnEventClick(findViewById<TextView>(R.id.tvlceud_ggipl_azdos), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.udvfyu_cbddlg).text.toString())) {
                    ToastUtil.show("请编辑云签标题")
                } else if (StringUtils.isEmpty(
                        findViewById<EditText>(R.id.fltt_jwzxgl_qspp).text.toString()
                    )
                ) {
                    ToastUtil.show("请编辑云签内容")
                } else {
                    checkLogin(this@AddNotebookActivity) {
                        toAddNotebook()
                    }
                }
            }
        })
        // Removing the picture clears it and restores the add button.
        ViewClickHelper.setOnEventClick(findViewById<ImageView>(R.id.jbob_eekcko), object :
            ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                pictureBean = null
                toPictureState()
            }
        })
    }

    private fun toAddNotebook() {
        // Saving a new notebook's diaryId before the insert lets the next new notebook's initData pick
        // diaryId + 1; an edit keeps the counter, so no later note reuses an existing id.
        if (currentNotebook?.id == 0) setNotebookId(diaryId)
        // The notebook passed to start is changed in place, so the caller's own reference sees the
        // new values.
        currentNotebook?.id = diaryId
        currentNotebook?.diaryIds = time
        currentNotebook?.title = findViewById<EditText>(R.id.udvfyu_cbddlg).text.toString()
        currentNotebook?.content = findViewById<EditText>(R.id.fltt_jwzxgl_qspp).text.toString()
        currentNotebook?.picture = pictureBean
        if (currentNotebook != null) {
            NotebookDao.insert(currentNotebook!!)
        }
        // The callback gets "add" for both a new notebook and an edited one.
        callback?.edit("add")
        finish()
    }

    override fun initData() {
        // A notebook with id 0 is new and gets the next diary id
        if (currentNotebook?.id == 0) {
            // With no stored notebooks the id is 1; otherwise a stored counter of 4 gives 5. If
            // currentNotebook is null, id?.equals(0) is false, so the else branch sets diaryId to
            // 0.
            diaryId = if (NotebookDao.getNotebooks().size == 0) {
                1
            } else {
                getNotebookId() + 1
            }
            time = currentNotebook?.diaryIds
        } else {
            diaryId = currentNotebook?.id ?: 0
            time = currentNotebook?.diaryIds
            title = currentNotebook?.title
            content = currentNotebook?.content
            pictureBean = currentNotebook?.picture
            findViewById<EditText>(R.id.udvfyu_cbddlg).setText(title)
            findViewById<EditText>(R.id.fltt_jwzxgl_qspp).setText(content)
            // Focus is cleared after filling both fields.
            findViewById<EditText>(R.id.udvfyu_cbddlg).clearFocus()
            findViewById<EditText>(R.id.fltt_jwzxgl_qspp).clearFocus()
        }
        // Called in both branches, so the picture views always match pictureBean once data is
        // loaded.
        toPictureState()
    }

    /**
     * With no picture, the preview and remove button are hidden and the add button is shown; with
     * a picture, it is the other way round and the preview shows the picture's resId.
     */
    private fun toPictureState() {
        if (pictureBean == null) {
            findViewById<ImageView>(R.id.mskxser_wgfk).visibility = View.GONE
            findViewById<ImageView>(R.id.jbob_eekcko).visibility = View.GONE
            findViewById<ImageView>(R.id.nbqdyvo_njektm).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mskxser_wgfk).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.mskxser_wgfk).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.jbob_eekcko).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nbqdyvo_njektm).visibility = View.GONE
            if (pictureBean != null) {
                findViewById<ImageView>(R.id.mskxser_wgfk).setImageResource(pictureBean!!.resId)
            } else {
                findViewById<ImageView>(R.id.mskxser_wgfk).setImageDrawable(null)
            }
        }
    }

    /**
     * Only checks length, so a field holding just spaces still enables the save button.
     */
    private fun isCanAddNotebook(): Boolean {
        return findViewById<EditText>(R.id.udvfyu_cbddlg).text.isNotEmpty() &&
                findViewById<EditText>(R.id.fltt_jwzxgl_qspp).text.isNotEmpty()
    }

    private fun toDialog() {
        if (notebookPictureDialog == null) {
            notebookPictureDialog = NotebookPictureDialog.newInstance(this@AddNotebookActivity);
        }
        // Setting the listener on every open replaces the previous one on the reused dialog.
        notebookPictureDialog!!.setOnPictureSelectedListener(object :
            NotebookPictureDialog.OnPictureSelectedListener {
            // The dialog closes at once, but the chosen picture is only applied after the ad's
            // completion block runs.
            override fun checkImage(picture: PictureBean) {
                notebookPictureDialog!!.dismiss()
                showLuckAd(this@AddNotebookActivity) {
                    pictureBean = picture
                    toPictureState()
                }
            }

        });
        // Showing is skipped while the activity is finishing, because the ad may finish after the
        // screen has started to close.
        if (!isFinishing) {
            notebookPictureDialog!!.showDialog(supportFragmentManager, "notebookPictureDialog")
        }
    }

}
