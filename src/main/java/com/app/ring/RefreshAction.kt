/*
 * Defines RefreshAction as a no-argument lambda with an empty body.
 */
package com.app.ring

val RefreshAction = {
}
