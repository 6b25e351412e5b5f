/*
 * Device admin receiver that shows a short toast when the app's admin rights are enabled or
 * disabled. It also builds the ComponentName that names it in DevicePolicyManager calls.
 */
package expo.modules.kioskmode

import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast

class AdminReceiver : DeviceAdminReceiver() {
    override fun onEnabled(context: Context, intent: Intent) {
        super.onEnabled(context, intent)
        Toast.makeText(context, "Photobooth Admin Enabled", Toast.LENGTH_SHORT).show()
    }

    override fun onDisabled(context: Context, intent: Intent) {
        super.onDisabled(context, intent)
        Toast.makeText(context, "Photobooth Admin Disabled", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * KioskModule passes this name along when it starts kiosk mode.
         */
        fun getAdminComponent(context: Context): ComponentName {
            return ComponentName(context.applicationContext, AdminReceiver::class.java)
        }
    }
}
