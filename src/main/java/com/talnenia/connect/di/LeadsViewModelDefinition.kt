/*
 * Builds LeadsViewModel instances for Koin on top of the registry's AdminLeadsRepository.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminLeadsRepository
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LeadsViewModelDefinition(private val module: ModuleDefinition): Function1<ParameterList, LeadsViewModel> {
  /**
   * Each invoke repeats the repository lookup and ignores its parameters. A mismatched type from
   * the registry fails the cast with ClassCastException.
   */
  override fun invoke(it: ParameterList): LeadsViewModel = LeadsViewModel(module.koinContext.instanceRegistry.resolve(InstanceRequest("", AdminLeadsRepository::class, null, emptyParameterDefinition())) as AdminLeadsRepository)
  }
