/*
 * Subclasses start work through launch, which hands the block to viewModelScope; the returned Job
 * lets a caller cancel that one block before the model is cleared.
 */
package com.app.main.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** View models: launch runs a suspend block on the main thread, cancelled when the model is cleared. */
abstract class BaseRepository : ViewModel() {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }
}
