/*
 * Creates AdminContentRepository for Koin from an ApiInterface and a Utils, each resolved from the
 * module's instance registry when the definition runs.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminContentRepositoryDefinition(private val module: ModuleDefinition) : (ParameterList) -> AdminContentRepository {
    /**
     * params goes unused, and dependencies are looked up without a scope or parameters.
     */
    override operator fun invoke(params: ParameterList): AdminContentRepository {
        val api = module.koinContext.instanceRegistry.resolve<ApiInterface>(InstanceRequest("", ApiInterface::class, null, emptyParameterDefinition()))
        val utils = module.koinContext.instanceRegistry.resolve<Utils>(InstanceRequest("", Utils::class, null, emptyParameterDefinition()))
        // Lookups run api first and then utils, so a missing ApiInterface fails before Utils is
        // asked for.
        return AdminContentRepository(api, utils)
    }
}
