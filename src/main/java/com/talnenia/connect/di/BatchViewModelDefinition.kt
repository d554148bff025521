/*
 * Builds a BatchViewModel for Koin around the AdminBatchRepository resolved from the module's
 * instance registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminBatchRepository
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class BatchViewModelDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> BatchViewModel {
    override fun invoke(it: ParameterList): BatchViewModel {
        // Each new view model receives the one AdminBatchRepository Single. If no binding for that
        // class exists, Koin's resolve fails before the constructor runs.
        return BatchViewModel(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", AdminBatchRepository::class, null, emptyParameterDefinition()
                )
            ) as AdminBatchRepository
        )
    }
}
