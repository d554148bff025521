/*
 * Creates an AskDoubtViewModel for Koin with the DoubtsRepository resolved from the module's
 * instance registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AskDoubtViewModelDefinition(private val module: ModuleDefinition) : Function1<ParameterList, AskDoubtViewModel> {
  /**
   * A new view model is made per request, each wrapping the one shared DoubtsRepository. The
   * ParameterList argument is not used.
   */
  override fun invoke(it: ParameterList): AskDoubtViewModel = AskDoubtViewModel(module.koinContext.instanceRegistry.resolve(
      request = InstanceRequest("",  DoubtsRepository::class, null, emptyParameterDefinition())
    ) as DoubtsRepository
)
}
