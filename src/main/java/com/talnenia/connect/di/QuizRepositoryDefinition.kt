/*
 * Builds a QuizRepository from the ApiInterface and Utils beans in the module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.data.repository.QuizRepository
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class QuizRepositoryDefinition(private val module: ModuleDefinition): Function1<ParameterList, QuizRepository> {
  /**
   * ApiInterface is resolved before Utils, both on every call. The parameter list is ignored, and
   * either cast throws ClassCastException if the registry returns another type.
   */
  override fun invoke(it: ParameterList): QuizRepository = QuizRepository(module.koinContext.instanceRegistry.resolve(InstanceRequest("", ApiInterface::class, null, emptyParameterDefinition())) as ApiInterface, module.koinContext.instanceRegistry.resolve(InstanceRequest("", Utils::class, null, emptyParameterDefinition())) as Utils)
  }
