// Stand-in for Expo's AppContext. load() gives a module this context, as the host does.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.modules.Module

class AppContext(private val context: Context, var currentActivity: Activity?) {
    /**
     * Gives the plain application context here, not a React context as Expo does.
     */
    val reactContext: Context?
        get() = context.applicationContext

    fun <M : Module> load(module: M): M = module.also { it.appContext = this }
}
