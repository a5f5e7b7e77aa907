/*
 * Checks that search history lives in storage shared by every SearchHistory instance, since each
 * step uses a fresh one.
 */
package app.history

import com.app.viewmodels.StartupApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartupApplication::class)
class SearchHistoryTest {
    @Test
    fun repeatsMoveToTheEndAndRemoveAndClearPersist() {
        SearchHistory().addHistory("a")
        SearchHistory().addHistory("b")
        SearchHistory().addHistory("a")
        // Adding a again moves it behind b, so a, b becomes b, a.
        assertEquals(listOf("b", "a"), SearchHistory().history)
        // removeHistory returns the list that remains.
        assertEquals(listOf("a"), SearchHistory().removeHistory("b"))
        assertEquals(listOf("a"), SearchHistory().history)
        SearchHistory().clearHistory()
        assertTrue(SearchHistory().history.isEmpty())
    }
}
