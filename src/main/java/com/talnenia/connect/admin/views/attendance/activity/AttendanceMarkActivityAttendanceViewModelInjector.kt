/*
 * Holds the ComponentCallbacks, name, scope and parameter definition needed for a Koin lookup, and
 * performs that lookup each time it is invoked.
 */
package com.talnenia.connect.admin.views.attendance.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.attendance.viewmodel.AttendanceViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the AttendanceViewModel through Koin for the activity's lazy injection
class AttendanceMarkActivityAttendanceViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<Any?> {
    /**
     * The result is typed only as Any?, so callers must cast it to AttendanceViewModel. The Koin
     * container is fetched from callbacks on every call, not kept here.
     */
    override fun invoke(): Any? {
        return callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                AttendanceViewModel::class,
                scope,
                parameters
            )
        )
    }
}
