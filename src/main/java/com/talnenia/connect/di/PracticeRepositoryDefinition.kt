/*
 * Builds a PracticeRepository from the ApiInterface and Utils beans in the module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class PracticeRepositoryDefinition(private val module: ModuleDefinition) : Function1<ParameterList, PracticeRepository> {
  /**
   * Each call resolves ApiInterface before Utils, matching constructor order, and forwards none of
   * the passed parameters. A wrong type from either lookup fails its cast.
   */
  override fun invoke(it: ParameterList): PracticeRepository = PracticeRepository(
    module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  ApiInterface::class, null, emptyParameterDefinition())
    ) as ApiInterface,    module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  Utils::class, null, emptyParameterDefinition())
    ) as Utils
)
}
