/*
 * Supplies FilterFragmentViewModel instances to Koin, each built on the AdminDoubtsRepository
 * resolved from the registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.admin.views.doubts.FilterFragmentViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class FilterFragmentViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, FilterFragmentViewModel> {
   override fun invoke(it: ParameterList): FilterFragmentViewModel {
      // Resolution happens every time a view model is made, and no parameters are passed through.
      // The typed resolve makes a cast unnecessary.
      return FilterFragmentViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminDoubtsRepository>(InstanceRequest("", AdminDoubtsRepository::class, null, emptyParameterDefinition()))) 
   }

}
