/*
 * Builds a Koin InstanceRequest for Utils from the stored name, scope and parameter definition
 * each time it is invoked.
 */
package com.talnenia.connect.customviews

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the Utils instance from Koin for QuizInstructionDialog
class QuizInstructionDialogUtilsInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> Any? {
    /**
     * The result is typed Any?, so the caller has to cast it to Utils.
     */
    override fun invoke(): Any? {
        return this.receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class, scope, parameters))
    }
}
