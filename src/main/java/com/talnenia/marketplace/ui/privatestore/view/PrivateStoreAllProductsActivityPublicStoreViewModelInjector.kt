/*
 * Keeps the parts of a Koin request and resolves PublicStoreViewModel from them each time it is
 * invoked, through the Koin reached via the ComponentCallbacks.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.ComponentCallbacks
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.scope.Scope

class PrivateStoreAllProductsActivityPublicStoreViewModelInjector : Function0<Any?> {

    /**
     * The only constructor, so the four fields below are always set here before invoke can read
     * them.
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
        // Typed Any?, so the caller casts the result to PublicStoreViewModel.
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, PublicStoreViewModel::class, scope, parameters))
    }
}
