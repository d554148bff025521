/*
 * Koin definition producing AdminDoubtsRepository, the type that both
 * AdminAnswerViewModelDefinition and AdminDoubtsViewModelDefinition resolve. It gets ApiInterface
 * and Utils from the module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminDoubtsRepositoryDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, AdminDoubtsRepository> {
   override fun invoke(it: ParameterList): AdminDoubtsRepository {
      // Argument order matters: ApiInterface comes first and Utils second, each requested without
      // a scope or parameters. The ParameterList is ignored.
      return AdminDoubtsRepository(thisModule.koinContext.instanceRegistry.resolve<ApiInterface>(InstanceRequest("", ApiInterface::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve<Utils>(InstanceRequest("", Utils::class, null, emptyParameterDefinition()))) 
   }

}
