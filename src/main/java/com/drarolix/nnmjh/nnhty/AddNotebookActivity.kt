/*
 * Creates or edits one notebook entry. actionStart stores the bean and an optional listener in
 * companion fields, then launches the screen, so it must run before each launch. initData reads
 * those fields and either picks a new id or fills the inputs from the existing entry. Text
 * watchers keep the add button enabled only while both inputs have text, and toPictureState
 * switches the picture area between the upload button and a preview with a delete button. Saving
 * writes the inputs back into the shared bean, inserts it through NotebookDao, calls the listener
 * with "add" and finishes.
 */
package com.drarolix.nnmjh.nnhty

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.main.base.BaseActivity
import app.data.core.notebook.NotebookDao
import app.data.core.notebook.PictureBean
import com.telderix.main.notebook.Notebook as NotebookBean
import com.telderix.main.notebook.NotebookPictureDialog
import com.telderix.main.notebook.PriraLorView as EditDiaryListener
import app.util.common.ViewClickHelper
import app.util.common.StatusBarHelper
import app.util.common.SpUtils
import app.util.common.StringUtils
import app.util.common.ToastUtil
import app.util.common.showDismissAd as loadFull
import app.util.common.requestNativeAd as loadGGNative
import app.util.common.showLuckAd as loadInter
import app.util.common.getNotebookId
import app.util.common.setNotebookId
import com.xd.callshow.crazyflash.R

class AddNotebookActivity : BaseActivity() {

    companion object {
        /**
         * Static, so every instance of the screen reads the bean given to the most recent
         * actionStart. Edits are made on this same object, so the caller's reference sees them
         * too.
         */
        private var notebookBean: NotebookBean? = null
        private var editDiaryInterface: EditDiaryListener? = null
        fun actionStart(
            activity: android.app.Activity,
            notebookBean: NotebookBean,
            editDiaryInterface: EditDiaryListener? = null
        ) {
            AddNotebookActivity.notebookBean = notebookBean
            this.editDiaryInterface = editDiaryInterface
            activity.startActivity(Intent(activity, AddNotebookActivity::class.java))
        }
    }

    private var diaryId = 0
    private var title: String? = ""
    private var content: String? = ""
    private var time: IntArray? = null
    var pictureBean: PictureBean? = null
    private var notebookPictureDialog: NotebookPictureDialog? = null
    /**
     * Captures the listener when the activity is constructed, so onDestroy can tell whether a
     * later actionStart has replaced the companion value.
     */
    private val startedBy = editDiaryInterface

    override fun initView(savedInstanceState: Bundle?) {
        // Sets these three preference flags to true every time the screen opens, before any view
        // is set up.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst5", true)
        SpUtils.put("isFirst6", true)
        val addNoteTopView = findViewById<RelativeLayout>(R.id.etrv_wfrqmc)
        StatusBarHelper.setPadding(this, addNoteTopView)
        val backView = findViewById<ImageView>(R.id.mhngu_znzetyx)
        ViewClickHelper.setOnEventClick(backView, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                finish()
            }
        })
        val uploadImageView = findViewById<ImageView>(R.id.nbqdyvo_njektm)
        ViewClickHelper.setOnEventClick(uploadImageView, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The picture dialog opens only from inside loadInter's callback, not directly on
                // the click.
                loadInter(this@AddNotebookActivity) {
                    toDialog()
                }
            }
        })
        val titleEdit = findViewById<EditText>(R.id.udvfyu_cbddlg)
        titleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Both watchers check both inputs, so typing in either field updates the button
                // for the pair of fields.
                findViewById<TextView>(R.id.tvlceud_ggipl_azdos).isEnabled = isCanAddNotebook()
            }
        })
        val contentEdit = findViewById<EditText>(R.id.fltt_jwzxgl_qspp)
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvlceud_ggipl_azdos).isEnabled = isCanAddNotebook()
            }
        })
        val addBut = findViewById<TextView>(R.id.tvlceud_ggipl_azdos)
        ViewClickHelper.setOnEventClick(addBut, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // The title is checked first, so when both inputs are empty only the title toast
                // appears. Only when both have text does loadFull's callback run toAddNotebook.
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.udvfyu_cbddlg).text.toString())) {
                    ToastUtil.show("请编辑云签标题")
                } else if (StringUtils.isEmpty(findViewById<EditText>(R.id.fltt_jwzxgl_qspp).text.toString())) {
                    ToastUtil.show("请编辑云签内容")
                } else {
                    loadFull(this@AddNotebookActivity) {
                        toAddNotebook()
                    }
                }
            }
        })
        val deleteView = findViewById<ImageView>(R.id.jbob_eekcko)
        ViewClickHelper.setOnEventClick(deleteView, object : ViewClickHelper.OnEventClickListener {
            override fun onEventClick() {
                // Removes the chosen picture; toPictureState then hides the preview and the delete
                // button and shows the upload button again.
                pictureBean = null
                toPictureState()
            }
        })
    }

    override fun initData() {
        loadGGNative(this, findViewById<FrameLayout>(R.id.ikmayif_rmejfn))
        // A bean with id 0 is a new entry and gets the next free id
        if (notebookBean?.id == 0) {
            // With no stored notebooks the id starts at 1; otherwise it is the saved notebook id
            // plus one, so a saved id of 4 gives 5.
            diaryId = if (NotebookDao.getNotebooks().size == 0) {
                1
            } else {
                getNotebookId() + 1
            }
            // A new entry keeps only the bean's diaryIds. pictureBean stays null, so
            // toPictureState shows the upload button.
            time = notebookBean?.diaryIds
        } else {
            // An existing entry keeps its own id; the fallback 0 applies only when no bean was
            // set.
            diaryId = notebookBean?.id ?: 0
            time = notebookBean?.diaryIds
            title = notebookBean?.title
            content = notebookBean?.content
            pictureBean = notebookBean?.picture
            findViewById<EditText>(R.id.udvfyu_cbddlg).setText(title)
            findViewById<EditText>(R.id.fltt_jwzxgl_qspp).setText(content)
            // Clears focus after filling the inputs, so the screen does not open with the cursor
            // in a field.
            findViewById<EditText>(R.id.udvfyu_cbddlg).clearFocus()
            findViewById<EditText>(R.id.fltt_jwzxgl_qspp).clearFocus()
        }
        // Runs in both branches so the picture area matches pictureBean once loading is done.
        toPictureState()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_add_notebook
    }

    override fun onDestroy() {
        super.onDestroy()
        // The screen that started this one is let go once it is closed for good, unless a
        // later start has set its own.
        if (isFinishing && editDiaryInterface === startedBy) editDiaryInterface = null
    }

    /**
     * Checks the raw text length, so a title made only of spaces counts as present here.
     */
    private fun isCanAddNotebook(): Boolean {
        return findViewById<EditText>(R.id.udvfyu_cbddlg).text.isNotEmpty() &&
                findViewById<EditText>(R.id.fltt_jwzxgl_qspp).text.isNotEmpty()
    }

    fun toAddNotebook() {
        // The next new entry derives its id from the saved notebook id; only a new entry moves it, so
        // no later entry reuses an existing id.
        if (notebookBean?.id == 0) setNotebookId(diaryId)
        // Every write goes through a safe call. If no bean was set, nothing is stored, but the
        // listener is still called and the screen still closes.
        notebookBean?.id = diaryId
        notebookBean?.diaryIds = time
        notebookBean?.title =
            findViewById<EditText>(R.id.udvfyu_cbddlg).text.toString()
        notebookBean?.content =
            findViewById<EditText>(R.id.fltt_jwzxgl_qspp).text.toString()
        notebookBean?.picture = pictureBean
        // The bean is stored with the id picked in initData, and this happens before the listener
        // is told.
        notebookBean?.let { NotebookDao.insert(it) }
        editDiaryInterface?.edit("add")
        finish()
    }

    private fun toDialog() {
        // The dialog is created only once and reused. Its listener is set again on each open, and
        // the new one replaces the old.
        if (notebookPictureDialog == null) {
            notebookPictureDialog = NotebookPictureDialog.newInstance(this)
        }
        notebookPictureDialog?.setOnPictureSelectedListener(object : NotebookPictureDialog.OnPictureSelectedListener {
            override fun checkImage(picture: PictureBean) {
                // The dialog is closed first. The chosen picture is applied only when loadInter
                // runs its callback, and if that callback never runs, the previous picture stays.
                notebookPictureDialog?.dismiss()
                loadInter(this@AddNotebookActivity) {
                    pictureBean = picture
                    toPictureState()
                }
            }

        })
        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing) {
            notebookPictureDialog?.showDialog(supportFragmentManager, "notebookPictureDialog")
        }
    }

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
            // A picture without a resId still shows the preview and delete button, but with an
            // empty image.
            if (pictureBean?.resId != null) {
                findViewById<ImageView>(R.id.mskxser_wgfk).setImageResource(pictureBean!!.resId)
            } else {
                findViewById<ImageView>(R.id.mskxser_wgfk).setImageDrawable(null)
            }

        }
    }

}
