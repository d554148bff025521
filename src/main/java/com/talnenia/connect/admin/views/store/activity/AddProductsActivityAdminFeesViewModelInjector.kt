/*
 * Supplies AdminFeesViewModel on demand. Each invoke builds one InstanceRequest from the stored
 * name, scope and parameter definition and returns what Koin's instance registry resolves.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AddProductsActivityAdminFeesViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> AdminFeesViewModel {
    /**
     * Whether repeated calls return one shared object depends on the registered definition.
     * Resolution errors propagate out uncaught.
     */
    override fun invoke(): AdminFeesViewModel =
        callbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, AdminFeesViewModel::class, scope, parameters))
}
