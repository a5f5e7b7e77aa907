/*
 * Sets a radio option's text colour through a static method that Java callers can use directly.
 */
package uac1cuc9c0uac1cub97cuad6cuc9c0uc9c0uac1cub97cub97c.ub97cuac1cuc9c0uc9c0uad6cuad6c.uac1cuad6cub97cuad6cuad6cuad6c

import android.widget.RadioButton

/** The feedback screen's option styling: colours an option's text. */
object FeedbackOptionStyle {
    @JvmStatic
    fun setTextColor(button: RadioButton, color: Int) {
        button.setTextColor(color)
    }
}
