/*
 * Holds a set of boolean flags plus up to three links to other instances of the same class, and
 * picks which linked instance applies for a given Kotlin variance. The companion offers preset
 * instances, and six of the nine link back to l or m.
 */
package app.signature

import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * h and i default to whatever f is, so passing only f makes every variance resolve to that one
 * instance.
 */
class I(
    private val a: Boolean = true,
    private val b: Boolean = true,
    private val c: Boolean = false,
    private val d: Boolean = false,
    private val e: Boolean = false,
    private val f: I? = null,
    private val g: Boolean = true,
    private val h: I? = f,
    private val i: I? = f,
    private val j: Boolean = false
) {
    /**
     * Each accessor reads a constructor flag under a different letter: a() reads g, c() reads b,
     * d() reads a and e() reads c.
     */
    fun a(): Boolean = g

    fun b(): Boolean = j

    fun c(): Boolean = b

    fun d(): Boolean = a

    fun e(): Boolean = c

    // Picks the instance for the given variance, falling back to this one
    fun f(effectiveVariance: Variance, z: Boolean): I {
        // With z set, only an instance whose c is true returns itself whatever the variance; among
        // the presets only t has c true.
        if (z && this.c) {
            return this
        }

        // Example: o.f(Variance.INVARIANT, false) takes i, which defaulted to f = l, so it returns
        // l; l has no links and returns itself.
        return when (effectiveVariance) {
            Variance.IN_VARIANCE -> h ?: this
            Variance.INVARIANT -> i ?: this
            else -> f ?: this
        }
    }

    // Copy with the second flag set
    fun g(): I {
        // Arguments are positional and map onto a through i in declaration order.
        return I(
            a,
            true,
            c,
            d,
            this.e,
            this.f,
            this.g,
            this.h,
            this.i
        )
    }

    companion object {
        @JvmField
        val l = I()
        @JvmField
        val m = I(j = true)

        @JvmField
        val n: I = I(b = true)
        @JvmField
        val o = I(a = false, b = false, f = l)
        /**
         * p is the only preset that links to m, and like m it sets j, so p.b() is true.
         */
        @JvmField
        val p = I(
            a = false,
            b = false,
            f = m,
            j = true
        )
        @JvmField
        val q = I(a = false, b = true, f = l)
        @JvmField
        val r = I(d = true, f = l)
        @JvmField
        val s = I(
            a = true,
            d = true,
            b = true,
            f = l,
            g = false
        )
        @JvmField
        val t = I(
            a = false,
            d = false,
            c = true,
            b = false,
            f = l
        )
    }

}
