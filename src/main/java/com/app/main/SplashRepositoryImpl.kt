/*
 * Wraps a splash data source in a BaseRepository subclass with no members.
 */
package com.app.main

import app.data.repository.SplashRepository as SplashDataSource
import com.app.main.base.BaseRepository

class SplashRepositoryImpl (private val WGSplashRepository: SplashDataSource) : BaseRepository() {
}
