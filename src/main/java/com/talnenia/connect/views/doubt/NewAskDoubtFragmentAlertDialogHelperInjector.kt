/*
 * Resolves the AlertDialogHelper for NewAskDoubtFragment from Koin: invoke asks the component's
 * instance registry for that class with the stored name, scope and parameters.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.AlertDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * The nullable type argument is narrowed by invoke, which declares a non-null return.
 */
class NewAskDoubtFragmentAlertDialogHelperInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<AlertDialogHelper?> {

    /**
     * Resolves anew on each call; whether that gives a new helper depends on its Koin definition.
     */
    override fun invoke(): AlertDialogHelper =
            callbacks.getKoin()
                    .instanceRegistry.resolve(
                            InstanceRequest(
                                                    name = name,
                                                    clazz = AlertDialogHelper::class,
                                                    scope = scope,
                                                    parameters = parameters
                                                 ))
}
