/*
 * Supplies UploadFileViewModel instances to Koin, each built on the AdminContentRepository from
 * the registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.utils.UploadFileViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class UploadFileViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, UploadFileViewModel> {
   override fun invoke(it: ParameterList): UploadFileViewModel {
      // Resolves the repository on every invoke with empty parameters and forwards none of its
      // own. The typed resolve returns AdminContentRepository directly.
      return UploadFileViewModel(thisModule.koinContext.instanceRegistry.resolve<AdminContentRepository>(InstanceRequest("", AdminContentRepository::class, null, emptyParameterDefinition()))) 
   }

}
