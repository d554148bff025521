/*
 * Builds a LogoUtils from the Context held in the module's Koin registry.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.utils.LogoUtils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LogoUtilsDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> LogoUtils {
    /**
     * Each call constructs a new LogoUtils and ignores the passed parameters.
     */
    override fun invoke(it: ParameterList): LogoUtils {
        // The Context is resolved at call time, so a Context definition must already be
        // registered. A result of another type makes the cast throw.
        return LogoUtils(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "",
                    Context::class,
                    null,
                    emptyParameterDefinition()
                )
            ) as Context
        )
    }
}
