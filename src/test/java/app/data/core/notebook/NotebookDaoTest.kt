/*
 * Checks NotebookDao's stored notes: inserting an existing id replaces the whole note, delete
 * removes by id, and a stored picture reads back.
 */
package app.data.core.notebook

import com.app.viewmodels.StartupApplication
import com.telderix.main.notebook.Notebook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class NotebookDaoTest {
    @Test
    fun insertReplacesTheNoteWithTheSameIdAndDeleteRemovesOnlyThatOne() {
        NotebookDao.insert(Notebook(1, intArrayOf(2026, 3, 4), "a", "x", PictureBean(7)))
        NotebookDao.insert(Notebook(2, null, "b", "y"))
        // This insert passes no picture, so a null picture afterwards shows the row was
        // overwritten rather than merged.
        NotebookDao.insert(Notebook(1, intArrayOf(2026, 3, 5), "a2", "x2"))
        var notes = NotebookDao.getNotebooks()
        assertEquals(listOf(1, 2), notes.map { it.id })
        assertEquals("a2", notes[0].title)
        assertEquals(listOf(2026, 3, 5), notes[0].diaryIds!!.toList())
        assertNull(notes[0].picture)
        assertNull(notes[1].diaryIds)

        NotebookDao.delete(Notebook(1))
        notes = NotebookDao.getNotebooks()
        assertEquals(listOf(2), notes.map { it.id })
    }

    @Test
    fun aPictureIsKept() {
        NotebookDao.insert(Notebook(3, intArrayOf(2026, 1, 1), "t", "c", PictureBean(42)))
        // Index 0 assumes note 3 is the only note stored in this test.
        assertEquals(42, NotebookDao.getNotebooks()[0].picture!!.resId)
    }
}
