// Stand-in for Koin 1.0.x parameters (see stubs/org/koin/Koin.kt).
package org.koin.core.parameter

class ParameterList(private vararg val values: Any?)

typealias ParameterDefinition = () -> ParameterList
typealias ParametersDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
