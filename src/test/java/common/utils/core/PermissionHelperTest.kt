/*
 * Adds the conditions of PermissionHelper.checkPermission one at a time in a single test. These
 * are the default-dialer role, overlay drawing, WRITE_SETTINGS, and the three phone permissions.
 * The gate stays false until the phone permissions join the first three, and it turns false again
 * once another package becomes the default dialer.
 */
package common.utils.core

import android.Manifest
import android.telecom.TelecomManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theCallGateOpensOnlyWhenAllFourChecksHold() {
        assertFalse(PermissionHelper.checkPermission(app))
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        assertFalse(PermissionHelper.checkPermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        assertTrue(PermissionHelper.checkPermission(app))
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage("com.android.dialer")
        assertFalse(PermissionHelper.checkPermission(app))
    }
}
