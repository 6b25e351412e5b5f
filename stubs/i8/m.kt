// Stand-in: the obfuscated name of the Kotlin stdlib's NoWhenBranchMatchedException, handed on to it.
package i8

typealias m = kotlin.NoWhenBranchMatchedException
