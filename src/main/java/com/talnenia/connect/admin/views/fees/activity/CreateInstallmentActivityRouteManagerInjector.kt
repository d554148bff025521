/*
 * Supplies a RouteManager on demand: each invoke passes the stored name, optional scope and
 * parameter-producing function to Koin's instance registry.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.data.route.RouteManager
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class CreateInstallmentActivityRouteManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList
) : Function0<Any?> {
    /**
     * The declared return is Any?, so callers must cast the result to RouteManager even though the
     * registry call is typed.
     */
    override fun invoke(): Any? {
        return callbacks.getKoin().instanceRegistry.resolve<RouteManager>(
            InstanceRequest(
                name,
                RouteManager::class,
                scope,
                parameters
            )
        )
    }
}
