/*
 * Provides the BatchViewModel on demand. Each invoke gets the Koin container from the
 * ComponentCallbacks and resolves BatchViewModel from the instance registry under moduleName,
 * scope and ps.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AssignmentModifyActivityBatchViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val moduleName: String,
    private val scope: Scope?,
    private val ps: ParameterDefinition
) : Function0<BatchViewModel> {
    /**
     * The stored values pass through unchanged, and the result is already typed as BatchViewModel.
     */
    override operator fun invoke(): BatchViewModel = callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(moduleName, BatchViewModel::class, scope, ps))
}
