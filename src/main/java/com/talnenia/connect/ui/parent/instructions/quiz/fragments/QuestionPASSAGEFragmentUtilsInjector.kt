/*
 * Gives a Utils on demand, as a zero-argument function: each invoke builds an InstanceRequest from
 * the stored name, scope and parameters and resolves it in the registry of Koin, reached through
 * the ComponentCallbacks.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class QuestionPASSAGEFragmentUtilsInjector(
  private val callbacks: ComponentCallbacks,
  private val name: String,
  private val scope: Scope?,
  private val parameters: ParameterDefinition
) : () -> Utils? {

  public override operator fun invoke(): Utils? = callbacks.getKoin().instanceRegistry.resolve<Utils>(
    InstanceRequest(name, Utils::class, scope, parameters)
  )
}
