// Stand-in for Expo's module definition DSL: keeps the name, the functions and the View definition.
package expo.modules.kotlin.modules

import android.view.View
import expo.modules.kotlin.Promise
import kotlin.reflect.KClass

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
    var name = ""
    val functions = HashMap<String, () -> Any?>()
    var view: ViewDefinition? = null

    init {
        block()
    }

    fun Name(name: String) {
        this.name = name
    }

    /**
     * Only no-argument bodies are kept here, unlike Expo, whose Function also accepts bodies
     * taking arguments passed from JavaScript.
     */
    fun <R> Function(name: String, body: () -> R) {
        functions[name] = body
    }

    fun <T : View> View(type: KClass<T>, block: ViewDefinition.Scope<T>.() -> Unit) {
        view = ViewDefinition(type.java).also { ViewDefinition.Scope<T>(it).block() }
    }
}

class ViewDefinition(val type: Class<out View>) {
    val functions = HashMap<String, (View, Array<out Any?>) -> Any?>()
    var onDestroy: (View) -> Unit = {}

    @Suppress("UNCHECKED_CAST")
    class Scope<T : View>(private val definition: ViewDefinition) {
        fun <R> AsyncFunction(name: String, body: (T) -> R) {
            definition.functions[name] = { view, _ -> body(view as T) }
        }

        // A promise-taking function: the host hands in a new promise and returns it.
        fun <P> AsyncFunction(name: String, body: (T, P, Promise) -> Unit) {
            definition.functions[name] = { view, args -> Promise().also { body(view as T, args[0] as P, it) } }
        }

        fun OnViewDestroys(body: (T) -> Unit) {
            definition.onDestroy = { body(it as T) }
        }
    }
}
