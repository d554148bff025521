/*
 * Supplies StudentAssignmentViewModel instances to Koin, each built on the UserRepository from the
 * registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.views.assignment.viewmodel.StudentAssignmentViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class StudentAssignmentViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> StudentAssignmentViewModel {
    override operator fun invoke(params: ParameterList): StudentAssignmentViewModel {
        // The typed resolve needs no cast, and the lookup repeats on each invoke. params is never
        // read, so callers cannot pass a repository in through parameters.
        val repo = module.koinContext.instanceRegistry.resolve<UserRepository>(InstanceRequest("", UserRepository::class, null, emptyParameterDefinition()))
        return StudentAssignmentViewModel(repo)
    }
}
