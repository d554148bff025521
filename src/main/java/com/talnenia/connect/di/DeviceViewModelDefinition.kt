/*
 * Builds DeviceViewModel instances for Koin, injecting the DevicelockRepository taken from the
 * module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.devicelock.repository.DevicelockRepository
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class DeviceViewModelDefinition(private val module: ModuleDefinition): Function1<ParameterList, DeviceViewModel> {
  /**
   * The repository lookup runs on every invoke and the parameter list is ignored. A result of
   * another type makes the cast throw.
   */
  override fun invoke(it: ParameterList): DeviceViewModel = DeviceViewModel(module.koinContext.instanceRegistry.resolve(InstanceRequest("", DevicelockRepository::class, null, emptyParameterDefinition())) as DevicelockRepository)
  }
