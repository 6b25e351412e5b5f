/*
 * Runs KioskModule under Robolectric against the shadow DevicePolicyManager and ActivityManager.
 * Every call goes through call(), which idles the main looper so anything the function queued
 * there has run before the assertion. Device-owner state and the lock task mode state are set on
 * the shadows to steer each case.
 */
package expo.modules.kioskmode

import android.app.Activity
import android.app.ActivityManager
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Looper
import expo.modules.kotlin.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KioskModeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val kiosk = AppContext(activity, activity).load(KioskModule())
    private val dpm = activity.getSystemService(DevicePolicyManager::class.java)!!
    private val admin = AdminReceiver.getAdminComponent(activity)

    private fun call(name: String) = kiosk.call(name).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun startAndStopKioskTurnLockTaskOnAndOff() {
        assertEquals(true, call("startKiosk"))
        assertEquals(true, call("isKioskActive"))
        assertEquals(true, call("stopKiosk"))
        assertEquals(false, call("isKioskActive"))
    }

    @Test
    fun deviceOwnerAllowListsItsOwnPackage() {
        // Making the admin component device owner is what lets StartKioskRunnable write the
        // allow-list.
        shadowOf(dpm).setDeviceOwner(admin)
        assertEquals(true, call("isDeviceOwner"))
        call("startKiosk")
        // Exactly one entry, this package, because the list is replaced rather than added to.
        assertEquals(listOf(activity.packageName), dpm.getLockTaskPackages(admin).toList())
    }

    @Test
    fun withoutDeviceOwnerStartKioskPinsWithoutAllowListing() {
        assertEquals(false, call("isDeviceOwner"))
        assertEquals(true, call("startKiosk"))
        // Without device owner, nothing was allow-listed, so the lock is only a pin.
        assertEquals(false, dpm.isLockTaskPermitted(activity.packageName))
        // Forces the pinned state to show that isKioskActive also counts pinning as active.
        shadowOf(activity.getSystemService(ActivityManager::class.java))
            .setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED)
        assertEquals(true, call("isKioskActive"))
    }

    @Test
    fun withoutCurrentActivityEveryFunctionReturnsFalse() {
        // A context with no current activity: every function must answer false rather than throw.
        val kiosk = AppContext(activity, null).load(KioskModule())
        for (name in listOf("startKiosk", "stopKiosk", "isKioskActive", "isDeviceOwner")) {
            assertEquals(name, false, kiosk.call(name))
        }
        // The module loaded with the real activity is unaffected by the other one.
        assertEquals(false, call("isKioskActive"))
    }

    @Test
    fun adminBroadcastsShowToastsAndComponentIsTheSameFromAnyContext() {
        // The broadcast is aimed at the admin component, and the receiver answers with a toast,
        // read back through ShadowToast.
        activity.sendBroadcast(Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Photobooth Admin Enabled", ShadowToast.getTextOfLatestToast())
        activity.sendBroadcast(Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Photobooth Admin Disabled", ShadowToast.getTextOfLatestToast())
        // The component must be equal whether built from the activity or from the application
        // context.
        assertEquals(admin, AdminReceiver.getAdminComponent(activity.application))
    }
}
