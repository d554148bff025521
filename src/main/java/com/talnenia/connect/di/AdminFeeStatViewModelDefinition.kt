/*
 * Builds AdminFeeStatViewModel for Koin from two repositories resolved out of the module's
 * registry: AdminBatchRepository, for which AdminBatchRepositoryDefinition is a factory, and
 * FeesRepository.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminBatchRepository
import com.talnenia.connect.admin.repository.FeesRepository
import com.talnenia.connect.admin.views.feestats.viewmodel.AdminFeeStatViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminFeeStatViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, AdminFeeStatViewModel> {
   override fun invoke(it: ParameterList): AdminFeeStatViewModel {
      // The batch repository is the first constructor argument and the fees repository the second.
      // Both use empty parameters, and the ParameterList is ignored.
      return AdminFeeStatViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminBatchRepository>(InstanceRequest("", AdminBatchRepository::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve<FeesRepository>(InstanceRequest("", FeesRepository::class, null, emptyParameterDefinition()))) 
   }

}
