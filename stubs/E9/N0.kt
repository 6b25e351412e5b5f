// Stand-in: the obfuscated name of kotlin-reflect's Variance, handed on to it.
package E9

typealias N0 = kotlin.reflect.jvm.internal.impl.types.Variance
