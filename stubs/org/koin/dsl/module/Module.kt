// Stand-in for Koin 1.0.x modules (see stubs/org/koin/Koin.kt).
package org.koin.dsl.module

import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition

typealias Module = (KoinContext) -> ModuleDefinition

/**
 * Ignores path and createOnStart, which Koin applies.
 */
fun module(path: String = "", createOnStart: Boolean = false, override: Boolean = false,
           definition: ModuleDefinition.() -> Unit): Module =
    { context -> ModuleDefinition(override, context).apply(definition) }
