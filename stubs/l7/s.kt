// Stand-in for Expo's Promise under its obfuscated name: keeps what it was settled with.
package l7

class s {
    var value: Any? = null
    var code: String? = null
    var message: String? = null

    fun resolve(value: Any?) {
        this.value = value
    }

    fun reject(code: String, message: String, cause: Throwable?) {
        this.code = code
        this.message = message
    }
}
