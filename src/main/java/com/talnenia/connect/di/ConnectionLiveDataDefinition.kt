/*
 * Constructs the ConnectionLiveData for Koin from an Android Context and a Utils, both resolved
 * from the module's instance registry under the default empty name.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.utils.ConnectionLiveData
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ConnectionLiveDataDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> ConnectionLiveData {
    override fun invoke(it: ParameterList): ConnectionLiveData {
        // ConnectionLiveData is a lazy Single, so these lookups run once, on first request. The
        // Context is whatever Context binding the registry holds, and Utils, being a Factory, is a
        // new instance.
        return ConnectionLiveData(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", Context::class, null, emptyParameterDefinition()
                )
            ) as Context,
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", Utils::class, null, emptyParameterDefinition()
                )
            ) as Utils
        )
    }
}
