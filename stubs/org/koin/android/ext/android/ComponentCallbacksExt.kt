// Stand-in for Koin 1.0.x koin-android (see stubs/org/koin/Koin.kt).
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.Koin
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext

fun ComponentCallbacks.getKoin(): KoinContext = StandAloneContext.koinContext

/** Starts the container with the app's modules and the Android context (as Context and Application). */
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>): Koin {
    val android: Module = module {
        single { androidContext }
        if (androidContext is Application) single<Application> { androidContext }
    }
    return StandAloneContext.startKoin(listOf(android) + modules)
}

inline fun <reified T : Any> ComponentCallbacks.inject(name: String = "", scope: Scope? = null,
                                                      noinline parameters: ParameterDefinition = emptyParameterDefinition()) =
    lazy { getKoin().instanceRegistry.resolve<T>(InstanceRequest(name, T::class, scope, parameters)) }

inline fun <reified T : Any> ComponentCallbacks.get(name: String = "", scope: Scope? = null,
                                                   noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
    getKoin().instanceRegistry.resolve(InstanceRequest(name, T::class, scope, parameters))
