/*
 * Supplies a FeeDashboardViewModel on demand: each invoke builds a Koin instance request from the
 * stored name, scope and optional parameters and returns whatever the registry resolves.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

/**
 * Resolves FeeDashboardViewModel from the Koin instance registry.
 */
class FeeDayFragmentFeeDashboardViewModelInjector(private val receiver : ComponentCallbacks, private val name : String?, private val scope : Scope, private val parameters : ParametersDefinition?) : Function0<Any?> {
    /**
     * The result is typed as Any?, so the caller has to cast it to FeeDashboardViewModel before
     * use.
     */
    override fun invoke(): Any? {
        return receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, FeeDashboardViewModel::class, scope, parameters))
    }
}
