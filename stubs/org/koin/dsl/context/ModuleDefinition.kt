// Stand-in for Koin 1.0.x module DSL (see stubs/org/koin/Koin.kt).
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Definition
import org.koin.dsl.definition.Kind

class ModuleDefinition(val override: Boolean = false, val koinContext: KoinContext) {
    val definitions = ArrayList<BeanDefinition<*>>()

    /**
     * Returns Unit here, unlike Koin 1.0's single, which returns the BeanDefinition so bind can
     * add secondary types.
     */
    inline fun <reified T : Any> single(name: String = "", override: Boolean = false, noinline definition: Definition<T>) {
        definitions.add(BeanDefinition(name, T::class, Kind.Single, allowOverride = override, definition = definition))
    }

    inline fun <reified T : Any> factory(name: String = "", override: Boolean = false, noinline definition: Definition<T>) {
        definitions.add(BeanDefinition(name, T::class, Kind.Factory, allowOverride = override, definition = definition))
    }

    inline fun <reified T : Any> get(name: String = "", noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
        koinContext.instanceRegistry.resolve(InstanceRequest(name, T::class, null, parameters))
}
