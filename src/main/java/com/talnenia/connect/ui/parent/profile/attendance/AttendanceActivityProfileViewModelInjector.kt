/*
 * Supplies a ProfileViewModel lazily. Each invoke reaches Koin through the ComponentCallbacks and
 * resolves an InstanceRequest built from the stored name, scope and parameters. The @PublishedApi
 * annotations let public inline functions read the internal name, scope and parameters.
 */
package com.talnenia.connect.ui.parent.profile.attendance

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

/**
 * Resolver for instance creation
 */
@PublishedApi
internal class AttendanceActivityProfileViewModelInjector(
    private val callbacks: ComponentCallbacks,
    @PublishedApi
    internal val name: String,
    @PublishedApi
    internal val scope: Scope,
    @PublishedApi
    internal val parameters: ParametersDefinition) : Function0<com.talnenia.connect.ui.parent.profile.ProfileViewModel?> {

    /**
     * The lookup runs on every call, so Koin must already be started.
     */
    override fun invoke() : com.talnenia.connect.ui.parent.profile.ProfileViewModel? = callbacks.getKoin().instanceRegistry
        .resolve(InstanceRequest(name, ProfileViewModel::class, scope, parameters))
}
