/*
 * Supplies a ToolbarHelper lazily. Each invoke reaches the Koin instance through the given
 * ComponentCallbacks and resolves ToolbarHelper with the stored name, scope and parameter
 * definition, so nothing is looked up until the function is called.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.ToolbarHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class NewAskDoubtFragmentToolbarHelperInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<ToolbarHelper?> {

    /**
     * The return type narrows the declared Function0<ToolbarHelper?> to a non-null ToolbarHelper,
     * so callers of invoke get no nullable result.
     */
    override fun invoke(): ToolbarHelper =
            callbacks.getKoin()
                    .instanceRegistry.resolve(
                            InstanceRequest(
                                                    name = name,
                                                    clazz = ToolbarHelper::class,
                                                    scope = scope,
                                                    parameters = parameters
                                                 ))
}
