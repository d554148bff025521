/*
 * Builds the AssignmentsRepository for Koin from an ApiInterface and a Utils, each looked up by
 * class under the default empty name in the module's instance registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AssignmentsRepository
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AssignmentsRepositoryDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> AssignmentsRepository {
    override fun invoke(it: ParameterList): AssignmentsRepository {
        // Both lookups run only when Koin first needs the repository, since it is a lazy Single.
        // Utils is a Factory, so the repository gets its own Utils. A wrongly typed registration
        // fails at the cast.
        return AssignmentsRepository(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", ApiInterface::class, null, emptyParameterDefinition()
                )
            ) as ApiInterface,
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", Utils::class, null, emptyParameterDefinition()
                )
            ) as Utils
        )
    }
}
