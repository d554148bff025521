/*
 * Produces an AssignmentsViewModel for Koin by resolving the AssignmentsRepository from the
 * module's instance registry and passing it to the constructor.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AssignmentsRepository
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AssignmentsViewModelDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> AssignmentsViewModel {
    override fun invoke(it: ParameterList): AssignmentsViewModel {
        // This is called on every request because the view model is a Factory, yet each call
        // returns the same Single repository, so all assignment view models share it.
        return AssignmentsViewModel(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", AssignmentsRepository::class, null, emptyParameterDefinition()
                )
            ) as AssignmentsRepository
        )
    }
}
