/*
 * Only Result is Serializable, so only it travels as an Intent extra.
 */
package com.dramenia.model

import java.io.Serializable

/** Baidu redwine answer; hasdetail 0 means no wine was recognised. */
class RedWineResponse(var result: Result? = null) {
    class Result(var hasdetail: Int = 0) : Serializable
}
