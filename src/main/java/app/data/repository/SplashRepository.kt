/*
 * Holds the given ApiClient as a public field for Java callers.
 */
package app.data.repository

import com.camera.app.repository.ApiClient

class SplashRepository(@JvmField val splashWGRemoteDataSource: ApiClient)
