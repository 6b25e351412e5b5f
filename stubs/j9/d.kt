// Stand-in: the obfuscated name of kotlin-reflect's NameResolver, handed on to it.
package j9

typealias d = kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
