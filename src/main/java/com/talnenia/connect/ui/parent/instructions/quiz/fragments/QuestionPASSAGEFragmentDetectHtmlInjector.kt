/*
 * Calling this function asks the stored component's Koin registry for a DetectHtml, using the
 * captured name, scope and parameters, and returns it under a nullable type.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.DetectHtml

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class QuestionPASSAGEFragmentDetectHtmlInjector(
  private val callbacks: ComponentCallbacks,
  private val name: String,
  private val scope: Scope?,
  private val parameters: ParameterDefinition
) : () -> DetectHtml? {

  public override operator fun invoke(): DetectHtml? = callbacks.getKoin().instanceRegistry.resolve<DetectHtml>(
    InstanceRequest(name, DetectHtml::class, scope, parameters)
  )
}
