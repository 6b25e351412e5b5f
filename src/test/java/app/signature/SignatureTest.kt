/*
 * Checks the signature strings MemberSignature yields from plain names, JVM member signatures,
 * proto signatures and an index suffix, then what I.f and I.g return. Fields are expected as
 * name#descriptor and methods as name then descriptor, with no separator.
 */
package app.signature

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf.JvmMethodSignature
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMemberSignature
import kotlin.reflect.jvm.internal.impl.types.Variance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SignatureTest {
    /**
     * Index order matters: 2 gives "foo" and 3 gives "(I)V", which the proto case below relies on.
     */
    private val names = listOf("count", "I", "foo", "(I)V")

    // kotlin-reflect strips the builders of its string tables, so the test hands in its own over a list.
    private val nameResolver = object : NameResolver {
        override fun getString(index: Int) = names[index]

        override fun getQualifiedClassName(index: Int) = names[index]

        override fun isLocalClassName(index: Int) = false
    }

    @Test
    fun memberSignaturesJoinNameAndDescriptorByKind() {
        assertEquals("count#I", MemberSignature.a("count", "I").signature)
        assertEquals("foo(I)V", MemberSignature.d("foo", "(I)V").signature)
        assertEquals("foo(I)V", MemberSignature.b(JvmMemberSignature.Method("foo", "(I)V")).signature)
        assertEquals("count#I", MemberSignature.b(JvmMemberSignature.Field("count", "I")).signature)
        // setName(2) and setDesc(3) resolve through names to foo and (I)V, so the result must
        // match the directly built method signature.
        assertEquals("foo(I)V", MemberSignature.c(nameResolver, JvmMethodSignature.newBuilder().setName(2).setDesc(3).build()).signature)
        assertEquals("foo(I)V@2", MemberSignature.e(MemberSignature.d("foo", "(I)V"), 2).signature)
        // A set of size one means two signatures built by different routes are equal and hash
        // alike.
        assertEquals(1, setOf(MemberSignature.d("foo", "(I)V"), MemberSignature.b(JvmMemberSignature.Method("foo", "(I)V"))).size)
    }

    @Test
    fun typeMappingModePicksByVariance() {
        assertSame(I.o.f(Variance.IN_VARIANCE, false), I.l)
        // Built with l, m and n as f, h and i, so each variance below shows which of the three
        // comes back.
        val mode = I(f = I.l, h = I.m, i = I.n)
        assertSame(I.m, mode.f(Variance.IN_VARIANCE, true))
        assertSame(I.n, mode.f(Variance.INVARIANT, false))
        assertSame(I.l, mode.f(Variance.OUT_VARIANCE, false))
        // l and t are also checked on their own: l maps to itself, while t keeps itself only when
        // the flag is true.
        assertSame(I.l, I.l.f(Variance.INVARIANT, false))
        assertSame(I.t, I.t.f(Variance.IN_VARIANCE, true))
        assertSame(I.l, I.t.f(Variance.IN_VARIANCE, false))
    }

    @Test
    fun copyHasSecondFlagSetAndCarriesTheOthers() {
        // s and t between them hold each flag both ways.
        for (mode in listOf(I.s, I.t)) {
            val copy = mode.g()
            assertTrue(copy.c())
            // c() is only checked as true, while a(), d() and e() must come through the copy
            // unchanged.
            assertEquals(listOf(mode.a(), mode.d(), mode.e()), listOf(copy.a(), copy.d(), copy.e()))
        }
    }
}
