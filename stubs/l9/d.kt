// Stand-in for kotlin-reflect's JVM member signature under its obfuscated name: name e(), descriptor d().
package l9

abstract class d(private val name: String, private val desc: String) {
    fun e(): String = name

    fun d(): String = desc

    // A field's signature
    class a(name: String, desc: String) : d(name, desc)

    // A method's signature
    class b(name: String, desc: String) : d(name, desc)
}
