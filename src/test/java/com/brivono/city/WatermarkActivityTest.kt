/*
 * Drives WatermarkActivity under Robolectric with native graphics, opening it on a 400 by 300 PNG
 * written to a temporary folder and passed as the imageUri extra. pick() opens the WatermarkDialog
 * style sheet from the location bar when it is not already showing, then taps one of its 15
 * styles. After each pick the picture frame holds exactly one mark. The tests cover every style
 * and the stored place text, dragging the mark with clamping at the left edge, saving through
 * FakeMediaProvider, and a CityLocator fix being stored and shown.
 */
package com.brivono.city

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.common.SpUtils
import com.amap.api.location.AMapLocation
import com.app.viewmodels.StartupApplication
import com.galletro.dialog.album.FakeMediaProvider
import com.galletro.dialog.album.writePng
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkActivityTest {
    /**
     * Gives each test its own folder for the source PNG, removed after the test.
     */
    @get:Rule val tmp = TemporaryFolder()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): WatermarkActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WatermarkActivity::class.java)
            .putExtra("imageUri", writePng(tmp.root, "p.png", 400, 300))
        val activity = Robolectric.buildActivity(WatermarkActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /** Opens the style sheet from the location bar and taps the style at [position]. */
    private fun pick(activity: WatermarkActivity, position: Int) {
        // The sheet stays open between picks, so the bar is tapped only when no WatermarkDialog is
        // showing.
        if (sheet()?.isShowing != true) {
            activity.findViewById<View>(R.id.lzfdhap_sjag_sqvd).performClick()
            idle()
        }
        val list = sheet()!!.findViewById<RecyclerView>(R.id.hulwir_nprbicz_tlkrrj)!!
        assertEquals(15, list.adapter!!.itemCount)
        // Measured with AT_MOST 4000 so all 15 rows get view holders; without layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * The last shown dialog that is a WatermarkDialog, or null when none is showing.
     */
    private fun sheet() = ShadowDialog.getShownDialogs().lastOrNull { it is WatermarkDialog }

    /**
     * The mark is the frame's first child, since each pick leaves exactly one child.
     */
    private fun mark(activity: WatermarkActivity): View = activity.findViewById<FrameLayout>(R.id.ptobca_mdppf).getChildAt(0)

    @Test
    fun eachOfTheFifteenStylesPutsOneMarkOnThePicture() {
        SpUtils.put("location_city_aoiname", "杭州·西湖")
        val activity = open()
        // Saving before any style is picked only shows a toast.
        activity.findViewById<View>(R.id.fprsble_jjnmqsh).performClick()
        idle()
        assertEquals("您还未添加水印", ShadowToast.getTextOfLatestToast())
        for (position in 0 until 15) {
            pick(activity, position)
            assertEquals(1, activity.findViewById<FrameLayout>(R.id.ptobca_mdppf).childCount)
            // Styles 1, 3, 7, 8 and 13, counted from one, show the stored place text.
            if (position + 1 in setOf(1, 3, 7, 8, 13)) {
                assertEquals("杭州·西湖", mark(activity).findViewById<TextView>(R.id.tgjz_nzpjfvw).text.toString())
            }
        }
    }

    @Test
    fun theMarkIsDraggedInsideThePictureAndSavedWithIt() {
        FakeMediaProvider.install()
        val activity = open()
        pick(activity, 1)
        val view = mark(activity)
        val before = (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40f, 10f, 0))
        // A 30 px move to the right, from x 10 to 40, raises leftMargin by exactly 30.
        assertEquals(before + 30, (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -5000f, 10f, 0))
        // A move far past the left edge is clamped, leaving leftMargin at 0 rather than a negative
        // value.
        assertEquals(0, (view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)

        sheet()!!.dismiss()
        activity.findViewById<View>(R.id.fprsble_jjnmqsh).performClick()
        idle()
        // Saving writes one image through FakeMediaProvider, shows the toast and finishes the
        // activity.
        assertEquals(1, FakeMediaProvider.saved.size)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCityFromTheLocationServiceIsStoredAndShownInTheMark() {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val activity = open()
        pick(activity, 2)   // style 3 shows the place; tapping the bar also asked for a fix
        val fix = AMapLocation("test").apply { city = "杭州市"; province = "浙江省"; district = "西湖区"; aoiName = "西湖"; adCode = "330106" }
        // The fix goes straight to the locator's listener. The stored value joins city and aoiName
        // with a middle dot, so 杭州市 and 西湖 give 杭州市·西湖.
        CityLocator.instance.locationListener.onLocationChanged(fix)
        idle()
        assertEquals("杭州市·西湖", SpUtils.getString("location_city_aoiname"))
        assertEquals("杭州市·西湖", mark(activity).findViewById<TextView>(R.id.tgjz_nzpjfvw).text.toString())
    }
}
