package uac1cuc9c0uac1cub97cuad6cuc9c0uc9c0uac1cub97cub97c.ub97cuac1cuc9c0uc9c0uad6cuad6c.uac1cuad6cub97cuad6cuad6cuad6c

import android.widget.RadioButton

/** The feedback screen's option styling (the class keeps the name its caller imports): colours an option's text. */
object ub97cuac1cuad6cub97cuac1cuac1c {
    @JvmStatic
    fun 지구지를(button: RadioButton, color: Int) {
        button.setTextColor(color)
    }
}
