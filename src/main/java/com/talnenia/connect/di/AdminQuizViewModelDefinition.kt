/*
 * Creates an AdminQuizViewModel for Koin, injecting the AdminQuizRepository resolved from the
 * module's instance registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminQuizRepository
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AdminQuizViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> AdminQuizViewModel {
    override operator fun invoke(params: ParameterList): AdminQuizViewModel {
        // This runs on each call, but AdminQuizRepository is a Single, so all quiz view models
        // share one repository. The params argument is ignored.
        val repo = module.koinContext.instanceRegistry.resolve<AdminQuizRepository>(InstanceRequest("", AdminQuizRepository::class, null, emptyParameterDefinition()))
        return AdminQuizViewModel(repo)
    }
}
