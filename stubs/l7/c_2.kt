// Stand-in for Expo's AppContext under its obfuscated name. load() gives a module this context, as the host does.
package l7

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.modules.Module

class c_2(private val context: Context, var currentActivity: Activity?) {
    // The app's context
    fun a(): Context? = context.applicationContext

    fun <M : Module> load(module: M): M = module.also { it.appContext = this }
}
