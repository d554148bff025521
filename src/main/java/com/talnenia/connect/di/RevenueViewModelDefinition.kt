/*
 * Builds RevenueViewModel instances for Koin on the MainRepository from the registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class RevenueViewModelDefinition(private val module: ModuleDefinition): Function1<ParameterList, RevenueViewModel> {
  /**
   * Shares its dependency type with MainViewModelDefinition, so both view models get whatever
   * MainRepository the registry hands out. Parameters are ignored.
   */
  override fun invoke(it: ParameterList): RevenueViewModel = RevenueViewModel(module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainRepository::class, null, emptyParameterDefinition())) as MainRepository)
  }
