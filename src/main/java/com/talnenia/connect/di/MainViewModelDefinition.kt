/*
 * Supplies MainViewModel instances to Koin, each built on the MainRepository resolved from the
 * registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class MainViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> MainViewModel {
    override operator fun invoke(params: ParameterList): MainViewModel {
        // If MainRepositoryDefinition supplies the repository, this lookup in turn resolves
        // ApiInterface and Utils, so those must be registered too. params is ignored.
        val repo = module.koinContext.instanceRegistry.resolve<MainRepository>(InstanceRequest("", MainRepository::class, null, emptyParameterDefinition()))
        return MainViewModel(repo)
    }
}
