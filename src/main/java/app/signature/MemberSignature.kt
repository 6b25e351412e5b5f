package app.signature

import i8.m
import l9.d

/**
 * Equality and hash depend only on the signature string, so equal strings act as the same map key.
 */
class MemberSignature private constructor(val signature: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberSignature) return false

        if (signature != other.signature) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        return signature.hashCode()
    }

    override fun toString(): String {
        return "MemberSignature(signature=$signature)"
    }

    companion object {
        // Name and descriptor joined with '#'
        fun a(name: String, desc: String) = MemberSignature("$name#$desc")

        /**
         * d.b joins name and descriptor directly, while d.a inserts '#'. Any other subtype throws.
         */
        fun b(signature: d): MemberSignature =
            when (signature) {
                is d.b -> MemberSignature.d(signature.e(), signature.d())
                is d.a -> MemberSignature.a(
                    signature.e(),
                    signature.d()
                )
                else -> throw m()
            }

        fun c(nameResolver: j9.d, signature: k9.a.c_2): MemberSignature {
            return MemberSignature.d(
                nameResolver.getString(signature.x()),
                nameResolver.getString(signature.w())
            )
        }

        // Name and descriptor joined directly
        fun d(name: String, desc: String) = MemberSignature(name + desc)

        /**
         * Appends '@' and the index, so "foo(I)V" with 2 becomes "foo(I)V@2".
         */
        fun e(signature: MemberSignature, i: Int): MemberSignature =
            MemberSignature(signature.signature + "@" + i)
    }
}
