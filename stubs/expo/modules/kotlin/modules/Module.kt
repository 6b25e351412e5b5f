// Stand-in for Expo's Module (expo-modules-core needs React Native's native runtime). It also does the
// host's part: calls a module function by name, makes the View definition's view and calls its functions.
package expo.modules.kotlin.modules

import android.content.Context
import android.view.View
import expo.modules.kotlin.AppContext

abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinition

    private val loaded by lazy { definition() }

    fun call(name: String): Any? = loaded.functions.getValue(name)()

    fun createView(context: Context): View =
        loaded.view!!.type.getConstructor(Context::class.java, AppContext::class.java).newInstance(context, appContext)

    fun callView(view: View, name: String, vararg args: Any?): Any? = loaded.view!!.functions.getValue(name)(view, args)

    fun destroyView(view: View) = loaded.view!!.onDestroy(view)
}
