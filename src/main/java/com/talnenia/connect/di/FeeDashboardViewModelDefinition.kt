/*
 * Supplies FeeDashboardViewModel instances to Koin, each built on the AdminFeeDashboardRepository
 * from the registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminFeeDashboardRepository
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class FeeDashboardViewModelDefinition(private val module: ModuleDefinition): Function1<ParameterList, FeeDashboardViewModel> {
  /**
   * Every call repeats the repository lookup and drops the passed parameters. If the registry
   * returns another type, the cast throws ClassCastException.
   */
  override fun invoke(it: ParameterList): FeeDashboardViewModel = FeeDashboardViewModel(module.koinContext.instanceRegistry.resolve(InstanceRequest("", AdminFeeDashboardRepository::class, null, emptyParameterDefinition())) as AdminFeeDashboardRepository)
  }
