// Stand-in for Expo's Promise: keeps what it was settled with.
package expo.modules.kotlin

class Promise {
    var value: Any? = null
    var code: String? = null
    var message: String? = null

    fun resolve(value: Any?) {
        this.value = value
    }

    /**
     * The cause is dropped here, whereas Expo passes it on with the rejection.
     */
    fun reject(code: String, message: String, cause: Throwable?) {
        this.code = code
        this.message = message
    }
}
