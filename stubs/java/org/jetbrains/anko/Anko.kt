// Stand-in for the two Anko helpers the app uses (org.jetbrains.anko), which cannot be had here: no registry serves Anko.
@file:JvmName("AnkoStandIn")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import java.io.Serializable

/** Starts activity T, each pair becoming an extra of the Intent. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    putExtras(intent, params)
    startActivity(intent)
}

/**
 * Accepts fewer types than Anko, which also takes Short, Byte, Char, other primitive arrays and
 * object arrays, and fails with IllegalArgumentException where Anko throws AnkoException.
 */
@PublishedApi
internal fun putExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has type ${value.javaClass.name}, which an Intent cannot hold")
        }
    }
}

/** Write-only: sets the ImageView's drawable resource. */
var ImageView.imageResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("imageResource is write-only")
    set(value) = setImageResource(value)
