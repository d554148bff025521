/*
 * Supplies LoginViewModel instances to Koin, each using the UserRepository the registry returns.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.ui.login.LoginViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class LoginViewModelDefinition(private val module: ModuleDefinition) : Function1<ParameterList, LoginViewModel> {
  /**
   * The lookup runs on each call with empty parameters. Whether view models share the repository
   * follows from the UserRepository definition's kind, not from anything here.
   */
  override fun invoke(it: ParameterList): LoginViewModel = LoginViewModel(module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  UserRepository::class, null, emptyParameterDefinition())
    ) as UserRepository
)
}
