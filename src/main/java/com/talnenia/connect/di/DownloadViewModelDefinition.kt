/*
 * Supplies DownloadViewModel instances to Koin, each built on the DownloadRepository that the
 * registry resolves.
 */
package com.talnenia.connect.di

import com.talnenia.connect.download.repository.DownloadRepository
import com.talnenia.connect.download.viewmodel.DownloadViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class DownloadViewModelDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, DownloadViewModel> {
   override fun invoke(it: ParameterList): DownloadViewModel {
      // Resolving on each call makes this depend on a registered DownloadRepository definition,
      // such as the one DownloadRepositoryDefinition provides. The typed resolve needs no cast,
      // and the parameters are ignored.
      return DownloadViewModel(thisModule.koinContext.instanceRegistry.resolve<DownloadRepository>(InstanceRequest("", DownloadRepository::class, null, emptyParameterDefinition()))) 
   }

}
