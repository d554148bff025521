/*
 * Builds a RouteManager from the Context registered in the module's Koin registry.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.data.route.RouteManager
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class RouteManagerDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> RouteManager {
    /**
     * Each call makes a new RouteManager, resolving Context at that moment and ignoring the
     * parameters. A result that is not a Context fails the cast.
     */
    override fun invoke(it: ParameterList): RouteManager {
        return RouteManager(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", Context::class, null, emptyParameterDefinition()
                )
            ) as Context
        )
    }
}
