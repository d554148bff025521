/*
 * Resolves an AskDoubtViewModel through the Koin context reached from the given
 * ComponentCallbacks, using the name, scope and parameter definition captured at construction.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AddProductsActivityAskDoubtViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> AskDoubtViewModel {
    /**
     * The result is typed by AskDoubtViewModel::class, and any exception from the registry passes
     * out of invoke.
     */
    override fun invoke(): AskDoubtViewModel =
        callbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, AskDoubtViewModel::class, scope, parameters))
}
