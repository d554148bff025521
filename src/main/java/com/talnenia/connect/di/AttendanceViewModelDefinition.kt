/*
 * Creates an AttendanceViewModel for Koin, injecting the AdminAttendanceRepository resolved from
 * the module's instance registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminAttendanceRepository
import com.talnenia.connect.admin.views.attendance.viewmodel.AttendanceViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AttendanceViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> AttendanceViewModel {
    override operator fun invoke(params: ParameterList): AttendanceViewModel {
        // AdminAttendanceRepository is registered after this view model in AppModulesDefinition.
        // That order is fine because the lookup happens here, at request time. The params argument
        // is ignored.
        val repo = module.koinContext.instanceRegistry.resolve<AdminAttendanceRepository>(InstanceRequest("", AdminAttendanceRepository::class, null, emptyParameterDefinition()))
        return AttendanceViewModel(repo)
    }
}
