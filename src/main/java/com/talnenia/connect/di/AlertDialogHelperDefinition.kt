/*
 * Constructs the AlertDialogHelper for Koin from a Utils resolved out of the module's instance
 * registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AlertDialogHelperDefinition(private val module: ModuleDefinition) : Function1<ParameterList, AlertDialogHelper> {
  /**
   * AlertDialogHelper is a lazy Single, so this lookup happens only on first request, and the
   * Utils produced then is the one the helper receives.
   */
  override fun invoke(it: ParameterList): AlertDialogHelper = AlertDialogHelper(module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  Utils::class, null, emptyParameterDefinition())
    ) as Utils
)
}
