// Stand-in for kotlin-reflect's JVM method signature message under its obfuscated name: indexes into the name table.
package k9.a

class c_2(private val name: Int, private val desc: Int) {
    fun x(): Int = name

    fun w(): Int = desc
}
