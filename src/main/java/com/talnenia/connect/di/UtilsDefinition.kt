/*
 * Koin definition function that builds a new Utils on each call from the Context and CustomToast
 * found in the module's Koin registry; the ParameterList it receives is ignored.
 */
package com.talnenia.connect.di

import android.content.Context
import com.talnenia.connect.customviews.CustomToast
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class UtilsDefinition(private val thisModule: ModuleDefinition): Function1<ParameterList, Utils> {
  override fun invoke(it: ParameterList): Utils {
    // Both lookups pass an empty name, no scope and empty parameters, and Context is resolved
    // before CustomToast, in argument order.
    return Utils(thisModule.koinContext.instanceRegistry.resolve<Context>(InstanceRequest("", Context::class, null, emptyParameterDefinition())),
          thisModule.koinContext.instanceRegistry.resolve<CustomToast>(InstanceRequest("", CustomToast::class, null,
          emptyParameterDefinition())))
  }
}
