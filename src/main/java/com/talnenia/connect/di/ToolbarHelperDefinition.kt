/*
 * Builds a ToolbarHelper from two registry lookups, a Context and a Utils.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ToolbarHelperDefinition(private val thisModule: ModuleDefinition): Function1<ParameterList, ToolbarHelper> {
  override fun invoke(it: ParameterList): ToolbarHelper {
    // Context is resolved before Utils, both through typed resolve calls, so no cast is needed.
    // Each call repeats both lookups and ignores the passed parameters.
    return ToolbarHelper(thisModule.koinContext.instanceRegistry.resolve<Context>(InstanceRequest("", Context::class, null, emptyParameterDefinition())),
          thisModule.koinContext.instanceRegistry.resolve<Utils>(InstanceRequest("", Utils::class, null, emptyParameterDefinition())))
  }
}
