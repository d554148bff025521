/*
 * Wraps a Koin lookup of PublicStoreViewModel in a Function0: building the object resolves
 * nothing, and each invoke sends a request to the registry.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.ComponentCallbacks
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class ViewCourseActivityPublicStoreViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParameterDefinition
) : Function0<PublicStoreViewModel> {

    /**
     * Name, scope and parameters go through unchanged, and the result already has the view model's
     * type, so no cast is needed.
     */
    override fun invoke(): PublicStoreViewModel =
        callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                PublicStoreViewModel::class,
                scope,
                parameters
            )
        )

}
