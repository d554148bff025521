/*
 * Creates a ContentViewModel for Koin with the AdminContentRepository resolved from the module's
 * instance registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ContentViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> ContentViewModel {
    override operator fun invoke(params: ParameterList): ContentViewModel {
        // This runs on every ContentViewModel request, but the repository is a Single, so all
        // instances share it. The params argument is unused.
        val repo = module.koinContext.instanceRegistry.resolve<AdminContentRepository>(InstanceRequest("", AdminContentRepository::class, null, emptyParameterDefinition()))
        return ContentViewModel(repo)
    }
}
