/*
 * Calling this function asks the Koin registry of the stored component for an ApplicationDao,
 * using the captured name, scope and parameters; its declared result is nullable although the
 * value comes straight from resolve.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.content.ComponentCallbacks

import com.talnenia.connect.persistance.dao.ApplicationDao

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class QuestionPASSAGEFragmentApplicationDaoInjector(
  private val callbacks: ComponentCallbacks,
  private val name: String,
  private val scope: Scope?,
  private val parameters: ParameterDefinition
) : () -> ApplicationDao? {

  public override operator fun invoke(): ApplicationDao? = callbacks.getKoin().instanceRegistry.resolve<ApplicationDao>(
    InstanceRequest(name, ApplicationDao::class, scope, parameters)
  )
}
