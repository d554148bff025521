/*
 * Builds a FacebookEventHelper from two registry lookups, a Context and an Application.
 */
package com.talnenia.connect.di

import android.app.Application
import android.content.Context
import com.talnenia.connect.utils.FacebookEventHelper
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class FacebookEventHelperDefinition(private val module: ModuleDefinition): Function1<ParameterList, FacebookEventHelper> {
  /**
   * Context and Application are requested as two separate beans, Context first, and this code does
   * not tie them to the same object. Parameters are ignored, and each cast throws on a wrong type.
   */
  override fun invoke(it: ParameterList): FacebookEventHelper = FacebookEventHelper(module.koinContext.instanceRegistry.resolve(InstanceRequest("", Context::class, null, emptyParameterDefinition())) as Context, module.koinContext.instanceRegistry.resolve(InstanceRequest("", Application::class, null, emptyParameterDefinition())) as Application)
  }
