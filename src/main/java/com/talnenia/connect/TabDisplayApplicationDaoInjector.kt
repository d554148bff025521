/*
 * Provides an ApplicationDao on demand. Each invoke gets the Koin container from the given
 * ComponentCallbacks and asks its instance registry to resolve ApplicationDao under the stored
 * name, scope and parameter definition.
 */
package com.talnenia.connect

import android.content.ComponentCallbacks
import com.talnenia.connect.persistance.dao.ApplicationDao
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class TabDisplayApplicationDaoInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<Any> {
    /**
     * The return type is only Any, so the caller has to cast the result to ApplicationDao.
     */
    override operator fun invoke(): Any =
        componentCallbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                ApplicationDao::class,
                scope,
                parameters
            )
        )
}
