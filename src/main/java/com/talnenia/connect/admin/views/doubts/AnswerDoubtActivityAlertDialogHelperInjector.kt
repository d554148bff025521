/*
 * On invoke it resolves an AlertDialogHelper from the Koin registry of callbacks, with the stored
 * name, scope and parameter definition. It returns the bean with its real type, so callers need no
 * cast.
 */
package com.talnenia.connect.admin.views.doubts

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.AlertDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * Resolves the [AlertDialogHelper] bean from Koin for lazy injection.
 */
class AnswerDoubtActivityAlertDialogHelperInjector(private val callbacks: ComponentCallbacks,
                          private val name: String,
                          private val scope: Scope?,
                          private val parameters: ParameterDefinition) : () -> AlertDialogHelper {
    /**
     * The lookup runs on every call; nothing is cached in this class.
     */
    override fun invoke(): AlertDialogHelper = callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(name, AlertDialogHelper::class, scope, parameters)
    )
}
