/*
 * Messages are made only through getInstance, each call giving a new object.
 */
package com.dramenia.model

/** EventBus message carrying one event name ("setCallPhone", "hangUp", "pickUp"). */
class EventMessage private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = EventMessage(message)
    }
}
