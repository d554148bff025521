/*
 * Supplies QuizViewModel instances to Koin, each wired to the PracticeRepository resolved from the
 * registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class QuizViewModelDefinition(private val thisModule: ModuleDefinition):
      Function1<ParameterList, QuizViewModel> {
  override fun invoke(it: ParameterList): QuizViewModel {
    // The typed resolve returns PracticeRepository without a cast. It runs each time a view model
    // is built, and the incoming parameters are not passed on.
    return QuizViewModel(thisModule.koinContext.instanceRegistry.resolve<PracticeRepository>(
          InstanceRequest("", PracticeRepository::class, null, emptyParameterDefinition())))
  }
}
