/*
 * Supplies ProfileProgressViewModel instances to Koin, each using the UserRepository resolved from
 * the registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.ui.profileprogress.ProfileProgressViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ProfileProgressViewModelDefinition(private val module: ModuleDefinition): Function1<ParameterList, ProfileProgressViewModel> {
  /**
   * The lookup runs on each invoke with empty parameters, and the incoming list is unused. A
   * result that is not a UserRepository makes the cast throw.
   */
  override fun invoke(it: ParameterList): ProfileProgressViewModel = ProfileProgressViewModel(module.koinContext.instanceRegistry.resolve(InstanceRequest("", UserRepository::class, null, emptyParameterDefinition())) as UserRepository)
  }
