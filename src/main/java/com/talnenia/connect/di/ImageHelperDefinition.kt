/*
 * Builds an ImageHelper from the Context registered in the module's Koin registry.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.utils.ImageHelper
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ImageHelperDefinition(private val module: ModuleDefinition) : Function1<ParameterList, ImageHelper> {
  /**
   * The Context is looked up on each call and the parameters are unused. A result that is not a
   * Context makes the cast throw.
   */
  override fun invoke(it: ParameterList): ImageHelper = ImageHelper(module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  Context::class, null, emptyParameterDefinition())
    ) as Context
)
}
