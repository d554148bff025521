/*
 * Resolves a DashBoardViewModel for NewAskDoubtFragment from Koin, the same class that
 * NewAskDoubtFragmentDashBoardViewModelInjector asks for, using the stored name, scope and
 * parameters.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * The nullable type argument is narrowed by invoke, which declares a non-null return.
 */
class NewAskDoubtFragmentMyViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<DashBoardViewModel?> {

    /**
     * Resolves anew on each call; whether that gives a new view model depends on its Koin
     * definition.
     */
    override fun invoke(): DashBoardViewModel =
            callbacks.getKoin()
                    .instanceRegistry.resolve(
                            InstanceRequest(
                                                    name = name,
                                                    clazz = DashBoardViewModel::class,
                                                    scope = scope,
                                                    parameters = parameters
                                                 ))
}
