/*
 * Exposes four functions to JavaScript under the module name KioskMode, and each returns false
 * when there is no current activity. Starting and stopping are handed to runnables queued on the
 * UI thread, so their true only means the work was queued. The two queries answer at once from the
 * lock task state and the device owner check.
 */
package expo.modules.kioskmode

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class KioskModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("KioskMode")

        Function<Any>("startKiosk") {
            val activity = appContext.currentActivity ?: return@Function false
            val devicePolicyManager = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val packageName = activity.packageName
            val adminComponent = AdminReceiver.getAdminComponent(activity)

            // The policy manager, package name and admin component are gathered here and handed to
            // the runnable, which runs later on the UI thread.
            activity.runOnUiThread(StartKioskRunnable(devicePolicyManager, packageName, adminComponent, activity))
            true
        }

        Function<Any>("stopKiosk") {
            val activity = appContext.currentActivity ?: return@Function false
            activity.runOnUiThread(StopKioskRunnable(activity))
            true
        }

        Function<Any>("isKioskActive") {
            val activity = appContext.currentActivity ?: return@Function false
            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Both locked and pinned lock task modes count as active; only LOCK_TASK_MODE_NONE
            // gives false.
            am.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
        }

        Function<Any>("isDeviceOwner") {
            val activity = appContext.currentActivity ?: return@Function false
            val dpm = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // True only when this app's own package is the device owner.
            dpm.isDeviceOwnerApp(activity.packageName)
        }
    }
}
