/*
 * Supplies an AdminFeesViewModel on demand: each invoke passes the stored name, optional scope and
 * parameter-producing function to Koin's instance registry.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class CreateInstallmentActivityAdminFeesViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList
) : Function0<Any?> {
    /**
     * The explicit type argument fixes what is resolved, but the declared return is Any?, so
     * callers still have to cast the result.
     */
    override fun invoke(): Any? {
        return callbacks.getKoin().instanceRegistry.resolve<AdminFeesViewModel>(
            InstanceRequest(
                name,
                AdminFeesViewModel::class,
                scope,
                parameters
            )
        )
    }
}
