/*
 * Supplies an ImageHelper by forwarding the stored name, scope and parameter definition to Koin's
 * instance registry.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.ImageHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AddProductsActivityImageHelperInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> ImageHelper {
    /**
     * Exceptions from resolve are not caught, and the parameter definition reaches the registry
     * unevaluated.
     */
    override fun invoke(): ImageHelper =
        callbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, ImageHelper::class, scope, parameters))
}
