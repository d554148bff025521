/*
 * Wraps a lookup of ApplicationDao in a no-argument function: every invoke resolves it from the
 * Koin reached through the ComponentCallbacks, with the stored name, scope and parameter supplier.
 */
package com.talnenia.connect.views.stats

import android.content.ComponentCallbacks
import com.talnenia.connect.persistance.dao.ApplicationDao
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class StatsFragmentApplicationDaoInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Typed Any?, so callers cast the result to ApplicationDao.
     */
    override fun invoke(): Any? =
        callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, ApplicationDao::class, scope, parameters))
}
