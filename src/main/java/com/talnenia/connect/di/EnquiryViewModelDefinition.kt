/*
 * Builds EnquiryViewModel instances for Koin from the AdminEnquiryRepository held in the module's
 * registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminEnquiryRepository
import com.talnenia.connect.admin.views.enquiry.viewmodel.EnquiryViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class EnquiryViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, EnquiryViewModel> {
   override fun invoke(it: ParameterList): EnquiryViewModel {
      // The repository is looked up fresh on every invoke and no parameters are forwarded. The
      // typed resolve call returns it without a cast.
      return EnquiryViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminEnquiryRepository>(InstanceRequest("", AdminEnquiryRepository::class, null, emptyParameterDefinition()))) 
   }

}
