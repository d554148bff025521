/*
 * Each invoke resolves a Utils in the Koin registry reached through the ComponentCallbacks, using
 * an InstanceRequest built from name, scope and parameters. The @PublishedApi fields stay readable
 * from public inline code.
 */
package com.talnenia.connect.ui.parent.profile.attendance

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

/**
 * Resolver for instance creation
 */
@PublishedApi
internal class AttendanceActivityUtilsInjector(
    private val callbacks: ComponentCallbacks,
    @PublishedApi
    internal val name: String,
    @PublishedApi
    internal val scope: Scope,
    @PublishedApi
    internal val parameters: ParametersDefinition) : Function0<Utils?> {

    override fun invoke() : Utils? = callbacks.getKoin().instanceRegistry
        .resolve(InstanceRequest(name, Utils::class, scope, parameters))
}
