/*
 * Provides the RouteManager on demand. Each invoke gets the Koin container from the
 * ComponentCallbacks and resolves RouteManager from the instance registry under moduleName, scope
 * and ps.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.data.route.RouteManager
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AssignmentModifyActivityRouteManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val moduleName: String,
    private val scope: Scope?,
    private val ps: ParameterDefinition
) : Function0<RouteManager> {
    /**
     * The result comes back already typed as RouteManager.
     */
    override operator fun invoke(): RouteManager = callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(moduleName, RouteManager::class, scope, ps))
}
