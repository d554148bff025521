/*
 * A Function0 returning a BatchViewModel. The receiver's Koin context supplies the instance
 * registry, which resolves a request made from the stored name, scope and parameter supplier.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class EditAdminProductActivityBatchViewModelInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: Function0<ParameterList>
) : Function0<BatchViewModel> {
    override fun invoke(): BatchViewModel {
        // No value is cached, so each invoke asks again. The parameter supplier is passed through
        // without being called, and resolution errors are not caught.
        return receiver.getKoin().instanceRegistry
            .resolve<BatchViewModel>(
                InstanceRequest(
                    name,
                    BatchViewModel::class,
                    scope,
                    parameters
                )
            )
    }
}
