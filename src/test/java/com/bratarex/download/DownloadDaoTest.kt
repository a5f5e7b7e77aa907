/*
 * Tests DownloadDao against the Robolectric application context. It checks that stored tasks are
 * visible to a second DownloadDao, that update on an existing id replaces the row, and that delete
 * and clear report and behave as expected.
 */
package com.bratarex.download

import org.robolectric.RuntimeEnvironment
import android.content.Context
import downloader.model.task.DownloadTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadDaoTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a task whose id also names its url and file, with done as completedSize out of a
     * total of 100.
     */
    private fun task(id: String, done: Long) = DownloadTask().apply {
        downloadId = id; url = "http://127.0.0.1/$id.mp4"; fileName = "$id.mp4"
        saveDirPath = "/tmp"; totalSize = 100; completedSize = done; downloadStatus = 1
    }

    @Test
    fun tasksSurviveANewDaoAndUpdateReplacesTheRow() {
        val dao = DownloadDao(context)
        dao.update(task("a", 10))
        // A second update for id a replaces the first, leaving one row with completedSize 60.
        dao.update(task("a", 60))
        val reloaded = DownloadDao(context).allTasks
        assertEquals(1, reloaded.size)
        assertEquals(60L, reloaded[0].completedSize)
        assertEquals("a.mp4", reloaded[0].fileName)
    }

    @Test
    fun removeReportsWhetherARowWentAndClearEmptiesTheStore() {
        val dao = DownloadDao(context)
        dao.update(listOf(task("a", 1), task("b", 2)))
        assertTrue(dao.deleteTaskById("a"))
        assertFalse(dao.deleteTaskById("a"))
        dao.clearAll()
        // After clearAll, allTasks is null rather than an empty list.
        assertNull(DownloadDao(context).allTasks)
    }
}
