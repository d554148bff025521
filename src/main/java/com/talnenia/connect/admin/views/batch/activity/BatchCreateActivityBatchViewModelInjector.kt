/*
 * Implements a Kotlin function type that returns BatchViewModel. Each call looks up the Koin
 * container through the receiver and resolves the instance from its registry.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

// Resolves the BatchViewModel instance from Koin for lazy injection
class BatchCreateActivityBatchViewModelInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList
) : () -> BatchViewModel {
    /**
     * The parameters function is passed to InstanceRequest as it is and is not called here. The
     * result is already typed as BatchViewModel.
     */
    override fun invoke(): BatchViewModel =
        receiver.getKoin().instanceRegistry.resolve(
            InstanceRequest(name, BatchViewModel::class, scope, parameters)
        )
}
