/*
 * Wraps a member signature string whose equality and hash depend only on that string, so two
 * instances built from the same text compare equal. The private constructor forces creation
 * through the companion factories. These format a method as name plus descriptor and a field as
 * name#descriptor, and can add an @index suffix to an existing signature.
 */
package app.signature

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMemberSignature

class MemberSignature private constructor(val signature: String) {

    /**
     * Compares only the wrapped string, so instances built separately from the same name and
     * descriptor are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberSignature) return false

        if (signature != other.signature) return false

        return true
    }

    /**
     * Uses the same single field as equals, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        return signature.hashCode()
    }

    override fun toString(): String {
        return "MemberSignature(signature=$signature)"
    }

    companion object {
        // Name and descriptor joined with '#'
        fun a(name: String, desc: String) = MemberSignature("$name#$desc")

        /**
         * A method joins name and descriptor directly, while a field inserts '#'. Any other subtype throws.
         */
        fun b(signature: JvmMemberSignature): MemberSignature =
            when (signature) {
                is JvmMemberSignature.Method -> MemberSignature.d(signature.name, signature.desc)
                is JvmMemberSignature.Field -> MemberSignature.a(
                    signature.name,
                    signature.desc
                )
                else -> throw NoWhenBranchMatchedException()
            }

        /**
         * The proto holds indices, not text: both are looked up through nameResolver and then
         * joined as a method via d, so name foo with descriptor (I)V gives foo(I)V.
         */
        fun c(nameResolver: NameResolver, signature: JvmProtoBuf.JvmMethodSignature): MemberSignature {
            return MemberSignature.d(
                nameResolver.getString(signature.name),
                nameResolver.getString(signature.desc)
            )
        }

        // Name and descriptor joined directly
        fun d(name: String, desc: String) = MemberSignature(name + desc)

        /**
         * Appends '@' and i to an existing signature; foo(I)V with 0 gives foo(I)V@0.
         */
        fun e(signature: MemberSignature, i: Int): MemberSignature =
            MemberSignature(signature.signature + "@" + i)
    }
}
