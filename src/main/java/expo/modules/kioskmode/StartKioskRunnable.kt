/*
 * Puts the given activity into lock task mode when run. When this app is device owner, it first
 * makes its own package the only allow-listed one, with the admin component as owner.
 */
package expo.modules.kioskmode

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName

class StartKioskRunnable(
    private val devicePolicyManager: DevicePolicyManager,
    private val packageName: String,
    private val adminComponent: ComponentName,
    private val activity: Activity
) : Runnable {
    override fun run() {
        // As device owner, allow-list this app so that startLockTask locks instead of pinning.
        if (devicePolicyManager.isDeviceOwnerApp(packageName)) {
            devicePolicyManager.setLockTaskPackages(adminComponent, arrayOf(packageName))
        }
        activity.startLockTask()
    }
}
