// Stand-in for Koin 1.0.x's global context (see stubs/org/koin/Koin.kt).
package org.koin.standalone

import org.koin.core.Koin
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.module.Module
import org.koin.error.BeanOverrideException

object StandAloneContext {
    var koinContext = KoinContext()
        private set

    /** Loads the modules' definitions; a type already defined may only be replaced where the module or definition allows it. */
    fun loadKoinModules(modules: List<Module>): Koin {
        for (module in modules) {
            val definition = module(koinContext)
            for (bean in definition.definitions) {
                val key = bean.name to bean.primaryType
                if (koinContext.definitions.containsKey(key) && !definition.override && !bean.allowOverride) {
                    throw BeanOverrideException("Already defined: ${bean.primaryType.java.name}")
                }
                koinContext.definitions[key] = bean
                koinContext.instanceRegistry.forget(key)
            }
        }
        return Koin(koinContext)
    }

    fun startKoin(modules: List<Module>): Koin {
        // A second start here drops all definitions and singles, whereas Koin 1.0 throws
        // AlreadyStartedException once started.
        koinContext = KoinContext()
        return loadKoinModules(modules)
    }
}

interface KoinComponent {
    fun getKoin(): KoinContext = StandAloneContext.koinContext
}

inline fun <reified T : Any> KoinComponent.inject(name: String = "", noinline parameters: ParameterDefinition = emptyParameterDefinition()) =
    lazy { getKoin().instanceRegistry.resolve<T>(InstanceRequest(name, T::class, null, parameters)) }

inline fun <reified T : Any> KoinComponent.get(name: String = "", noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
    getKoin().instanceRegistry.resolve(InstanceRequest(name, T::class, null, parameters))
