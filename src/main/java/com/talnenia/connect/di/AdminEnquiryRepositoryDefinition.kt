/*
 * Supplies AdminEnquiryRepository to Koin by looking up ApiInterface and Utils in the module's
 * instance registry and passing them to its constructor in that order.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminEnquiryRepository
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminEnquiryRepositoryDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, AdminEnquiryRepository> {
   override fun invoke(it: ParameterList): AdminEnquiryRepository {
      // Both lookups use no scope and empty parameters, and the ParameterList passed in has no
      // effect.
      return AdminEnquiryRepository(thisModule.koinContext.instanceRegistry.resolve<ApiInterface>(InstanceRequest("", ApiInterface::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve<Utils>(InstanceRequest("", Utils::class, null, emptyParameterDefinition()))) 
   }

}
