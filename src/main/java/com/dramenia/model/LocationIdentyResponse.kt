/*
 * Holds the landmark name a recognition answer carries; PhotoResultActivity reads result.landmark.
 */
package com.dramenia.model

import java.io.Serializable

/** Baidu landmark answer; passed whole to the result screen, so Serializable. */
class LocationIdentyResponse(val result: Result? = null) : Serializable {
    class Result(val landmark: String? = null) : Serializable
}
