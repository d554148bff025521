/*
 * Gives a QuizFetchViewModel on demand, as a zero-argument function that can back lazy injection.
 * Each invoke reaches the Koin instance behind the ComponentCallbacks and resolves an
 * InstanceRequest built from the stored name, scope and parameters.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.content.ComponentCallbacks

import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class QuestionPASSAGEFragmentQuizFetchViewModelInjector(
  private val callbacks: ComponentCallbacks,
  private val name: String,
  private val scope: Scope?,
  private val parameters: ParameterDefinition
) : () -> QuizFetchViewModel? {

  /**
   * The lookup runs on each call, not at construction, so Koin must be started first.
   */
  public override operator fun invoke(): QuizFetchViewModel? =
      callbacks.getKoin().instanceRegistry.resolve<QuizFetchViewModel>(
    InstanceRequest(name, QuizFetchViewModel::class, scope, parameters)
  )
}
