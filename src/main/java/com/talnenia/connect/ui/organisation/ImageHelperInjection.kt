/*
 * Wraps a Koin lookup of ImageHelper in a zero-argument function. Invoking it resolves the helper
 * from the receiver's Koin instance registry by name, scope and parameters.
 */
package com.talnenia.connect.ui.organisation

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.ImageHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

class ImageHelperInjection(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParametersDefinition
) : Function0<ImageHelper?> {
    /**
     * Nothing is cached here. Each call builds a new request and repeats the lookup.
     */
    override operator fun invoke(): ImageHelper? {
        return receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, ImageHelper::class,
                scope, parameters))
    }
}
