/*
 * Builds a CustomToast for Koin by looking up the registered Context in the module's instance
 * registry.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.customviews.CustomToast
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class CustomToastDefinition(private val module: ModuleDefinition) : Function1<ParameterList, CustomToast> {
  /**
   * Ignores the incoming parameters. The cast throws ClassCastException if the registry returns
   * something that is not a Context.
   */
  override fun invoke(it: ParameterList): CustomToast = CustomToast(module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  Context::class, null, emptyParameterDefinition())
    ) as Context
)
}
