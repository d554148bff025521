/*
 * Creates an AdminLiveClassRepository for Koin, taking its ApiInterface and Utils from the
 * module's instance registry at the moment the definition is invoked.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminLiveClassRepository
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminLiveClassRepositoryDefinition(private val thisModule: ModuleDefinition): Function1<ParameterList, AdminLiveClassRepository> {
  override fun invoke(it: ParameterList): AdminLiveClassRepository {
    // Arguments are resolved in constructor order, ApiInterface first. The incoming ParameterList
    // is never read, so callers cannot pass their own dependencies through it.
    return AdminLiveClassRepository(thisModule.koinContext.instanceRegistry.resolve<ApiInterface>(InstanceRequest("", ApiInterface::class, null, emptyParameterDefinition())),
          thisModule.koinContext.instanceRegistry.resolve<Utils>(InstanceRequest("", Utils::class, null, emptyParameterDefinition())))
  }
}
