/*
 * Resolves Utils from Koin on every invoke, with the name, scope and parameters the constructor
 * stored.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.scope.Scope

class PrivateStoreDetailsActivityUtilsInjector : Function0<Any?> {

    /**
     * Only constructor: it assigns each field once, so none is unset when invoke runs.
     */
    constructor(
        callbacks: ComponentCallbacks,
        name: String,
        scope: Scope,
        parameters: Function0<*>
    ) {
        this.callbacks = callbacks
        this.name = name
        this.scope = scope
        this.parameters = parameters
    }


    private val callbacks: ComponentCallbacks
    private val name: String
    private val scope: Scope
    private val parameters: Function0<*>

    override fun invoke(): Any? {
        // Typed Any?, so the caller casts to Utils; the Koin comes from the ComponentCallbacks at
        // call time.
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class, scope, parameters))
    }
}
