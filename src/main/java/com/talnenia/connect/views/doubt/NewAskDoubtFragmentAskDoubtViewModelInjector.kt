/*
 * Resolves the AskDoubtViewModel for NewAskDoubtFragment from Koin: invoke asks the component's
 * instance registry for that class with the stored name, scope and parameters.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * The nullable type argument is narrowed by invoke, which declares a non-null return.
 */
class NewAskDoubtFragmentAskDoubtViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<AskDoubtViewModel?> {

    /**
     * Resolves anew on each call; whether that gives a new view model depends on its Koin
     * definition.
     */
    override fun invoke(): AskDoubtViewModel =
            callbacks.getKoin()
                    .instanceRegistry.resolve(
                            InstanceRequest(
                                                    name = name,
                                                    clazz = AskDoubtViewModel::class,
                                                    scope = scope,
                                                    parameters = parameters
                                                 ))
}
