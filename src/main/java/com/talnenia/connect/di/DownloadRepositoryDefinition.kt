/*
 * Builds a DownloadRepository whose only dependency, Utils, comes from the module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.download.repository.DownloadRepository
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class DownloadRepositoryDefinition(private val thisModule: ModuleDefinition) : Function1<ParameterList, DownloadRepository> {
   override fun invoke(it: ParameterList): DownloadRepository {
      // The type argument on resolve fixes the result type, so no cast is written here. The passed
      // parameters are unused.
      return DownloadRepository(thisModule.koinContext.instanceRegistry.resolve<Utils>(InstanceRequest("", Utils::class, null, emptyParameterDefinition()))) 
   }

}
