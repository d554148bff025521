/*
 * Produces an AdminLiveClassViewModel for Koin by resolving its AdminLiveClassRepository from the
 * module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminLiveClassRepository
import com.talnenia.connect.admin.views.golive.viewmodel.AdminLiveClassViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminLiveClassViewModelDefinition(private val thisModule: ModuleDefinition): Function1<ParameterList, AdminLiveClassViewModel> {
  override fun invoke(it: ParameterList): AdminLiveClassViewModel {
    // The repository is a Single while this view model is a Factory, so every new view model wraps
    // the one shared repository instance.
    return AdminLiveClassViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminLiveClassRepository>(InstanceRequest("", AdminLiveClassRepository::class, null, emptyParameterDefinition())))
  }
}
