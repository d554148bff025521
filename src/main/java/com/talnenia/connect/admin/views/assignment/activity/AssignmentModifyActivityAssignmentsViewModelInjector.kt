/*
 * Provides the AssignmentsViewModel on demand. Each invoke gets the Koin container from the
 * ComponentCallbacks and resolves AssignmentsViewModel from the instance registry under
 * moduleName, scope and ps.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AssignmentModifyActivityAssignmentsViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val moduleName: String,
    private val scope: Scope?,
    private val ps: ParameterDefinition
) : Function0<AssignmentsViewModel> {
    /**
     * The stored values pass through unchanged, and the result is already typed, so no cast is
     * needed.
     */
    override operator fun invoke(): AssignmentsViewModel = callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(moduleName, AssignmentsViewModel::class, scope, ps))
}
