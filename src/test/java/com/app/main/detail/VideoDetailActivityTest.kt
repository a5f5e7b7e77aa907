/*
 * Checks how VideoDetailActivity reports the call video under Robolectric. With nothing stored, it
 * shows the placeholder name and hides the player. After a history entry is inserted and the
 * CallPhoneVideo preference is set, a newly built activity shows that entry's title and a visible
 * player.
 */
package com.app.main.detail

import android.view.View
import android.widget.TextView
import app.util.common.SpUtils
import com.common.utils.HistoryManager
import com.dramenia.model.VideoListResponse
import com.xd.callshow.crazyflash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    @Test
    fun itNamesTheCallVideoSetOrSaysThereIsNone() {
        var activity = Robolectric.buildActivity(VideoDetailActivity::class.java).setup().get()
        assertEquals("还没有设置来电秀", activity.findViewById<TextView>(R.id.video_detail_name).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.video_detail_player).visibility)

        HistoryManager.insertHistory(VideoListResponse.DataDTO("800100", "湖光山色"))
        SpUtils.put("CallPhoneVideo", "/data/video/a.mp4")
        // A second activity is built so that setup runs again with the stored history and video
        // path in place; the first instance is not reused.
        activity = Robolectric.buildActivity(VideoDetailActivity::class.java).setup().get()
        assertEquals("湖光山色", activity.findViewById<TextView>(R.id.video_detail_name).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.video_detail_player).visibility)
    }
}
