/*
 * Feedback form fields; unset strings stay null and feedbackType stays 0.
 */
package com.dramenia.model

class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 0
}
