/*
 * Provides one app-wide OkHttp cookie jar that caches cookies in memory through SetCookieCache and
 * persists them to SharedPreferences through the shared persistor.
 */
package app.util

import com.app.viewmodels.StartupApplication
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieStore {
    val persistor = SharedPrefsCookiePersistor(StartupApplication.contextDelegate)
    val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)

    fun clearCookies()
    {
        cookieJar.clear()
    }

    /**
     * Reads the persisted store rather than the memory cache, so it reflects the cookies that
     * survive a restart.
     */
    val hasCookies get() = persistor.loadAll().isNotEmpty()
}
