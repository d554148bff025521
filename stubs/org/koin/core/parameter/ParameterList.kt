// Stand-in for Koin 1.0.x parameters (see stubs/org/koin/Koin.kt).
package org.koin.core.parameter

@Suppress("UNCHECKED_CAST")
class ParameterList(vararg val values: Any?) {
    operator fun <T> component1(): T = values[0] as T
    operator fun <T> component2(): T = values[1] as T
    operator fun <T> component3(): T = values[2] as T
    operator fun <T> get(i: Int): T = values[i] as T
}

typealias ParameterDefinition = () -> ParameterList
typealias ParametersDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
