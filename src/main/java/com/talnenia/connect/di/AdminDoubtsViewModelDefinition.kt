/*
 * Koin factory for AdminDoubtsViewModel, which wraps the AdminDoubtsRepository that the module's
 * registry resolves. AdminAnswerViewModelDefinition resolves the same type.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.admin.views.doubts.AdminDoubtsViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminDoubtsViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, AdminDoubtsViewModel> {
   override fun invoke(it: ParameterList): AdminDoubtsViewModel {
      // Whether both view models share one repository object is decided by that type's
      // registration. The ParameterList is not read.
      return AdminDoubtsViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminDoubtsRepository>(InstanceRequest("", AdminDoubtsRepository::class, null, emptyParameterDefinition()))) 
   }

}
