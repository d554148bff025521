/*
 * Builds FeedbackViewModel instances for Koin from the AdminFeedbackRepository found in the
 * module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminFeedbackRepository
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class FeedbackViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> FeedbackViewModel {
    override operator fun invoke(params: ParameterList): FeedbackViewModel {
        // The typed resolve returns AdminFeedbackRepository directly and runs on every invoke.
        // params is neither read nor forwarded to the repository request.
        val repo = module.koinContext.instanceRegistry.resolve<AdminFeedbackRepository>(InstanceRequest("", AdminFeedbackRepository::class, null, emptyParameterDefinition()))
        return FeedbackViewModel(repo)
    }
}
