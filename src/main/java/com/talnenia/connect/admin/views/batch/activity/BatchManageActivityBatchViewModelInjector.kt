/*
 * Provides BatchViewModel by resolving it from Koin each time it is invoked. The lookup values are
 * set once in an explicit constructor and kept in private vars. Nothing in this class reassigns
 * those vars afterwards, so every call uses the values given at construction.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class BatchManageActivityBatchViewModelInjector : () -> BatchViewModel {
    private var callbacks: ComponentCallbacks
    private var name: String
    private var scope: Scope?
    private var parameters: ParameterDefinition

    constructor(callbacks: ComponentCallbacks, name: String, scope: Scope?, parameters: ParameterDefinition){
        this.callbacks = callbacks
        this.name = name
        this.scope = scope
        this.parameters = parameters
    }

    /**
     * The explicit type argument on resolve fixes the return type, so callers get a BatchViewModel
     * without a cast.
     */
    override fun invoke(): BatchViewModel {
        return callbacks.getKoin().instanceRegistry.resolve<BatchViewModel>(InstanceRequest(
            name, BatchViewModel::class, scope, parameters
        ))
    }
}
