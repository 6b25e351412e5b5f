/*
 * Takes the given activity out of lock task mode when run.
 */
package expo.modules.kioskmode

import android.app.Activity

class StopKioskRunnable(private val activity: Activity) : Runnable {
    override fun run() {
        activity.stopLockTask()
    }
}
