/*
 * Builds FeeViewModel instances for Koin, wiring in the registry's UserRepository.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.ui.feemodule.FeeViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class FeeViewModelDefinition(private val module: ModuleDefinition) : Function1<ParameterList, FeeViewModel> {
  /**
   * The repository is requested on each call with empty parameters. Whether view models share it
   * therefore depends on the kind the UserRepository definition is registered with.
   */
  override fun invoke(it: ParameterList): FeeViewModel = FeeViewModel(module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  UserRepository::class, null, emptyParameterDefinition())
    ) as UserRepository
)
}
