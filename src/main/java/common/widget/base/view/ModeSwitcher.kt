/*
 * Groups the two callbacks a switch uses to report completion or cancellation.
 */
package common.widget.base.view

/** The camera's mode switch: how a switch reports that it finished or was cancelled. */
class ModeSwitcher {
    interface OnCompletedListener {
        fun onCompleted()
    }

    interface OnCancelListener {
        fun onCancel()
    }
}
