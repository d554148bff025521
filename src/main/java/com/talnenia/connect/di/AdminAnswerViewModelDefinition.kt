/*
 * Koin factory that builds AdminAnswerViewModel from an AdminDoubtsRepository resolved out of the
 * module's registry. AdminDoubtsViewModelDefinition asks for the same repository type.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.admin.views.doubts.AdminAnswerViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminAnswerViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, AdminAnswerViewModel> {
   /**
    * The ParameterList argument is ignored, and the repository is requested with an empty
    * parameter definition.
    */
   override fun invoke(it: ParameterList): AdminAnswerViewModel {
      return AdminAnswerViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminDoubtsRepository>(InstanceRequest("", AdminDoubtsRepository::class, null, emptyParameterDefinition()))) 
   }

}
