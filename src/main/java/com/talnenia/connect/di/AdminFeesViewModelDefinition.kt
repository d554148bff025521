/*
 * Builds an AdminFeesViewModel for Koin by looking up the FeesRepository in the module's instance
 * registry and passing it to the view model's constructor.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.FeesRepository
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminFeesViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> AdminFeesViewModel {
    override operator fun invoke(params: ParameterList): AdminFeesViewModel {
        // The parameter list is unused. FeesRepository is registered as Single, so every view
        // model built here shares the same repository.
        val repo = module.koinContext.instanceRegistry.resolve<FeesRepository>(InstanceRequest("", FeesRepository::class, null, emptyParameterDefinition()))
        return AdminFeesViewModel(repo)
    }
}
