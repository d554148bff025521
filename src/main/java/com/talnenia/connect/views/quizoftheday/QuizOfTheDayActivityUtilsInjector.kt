/*
 * Holds the parts of a Koin request for Utils and resolves it each time the function is invoked,
 * through the Koin tied to the ComponentCallbacks.
 */
package com.talnenia.connect.views.quizoftheday

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope

/**
 * Resolves the [Utils] instance from Koin for QuizOfTheDayActivity.
 */
class QuizOfTheDayActivityUtilsInjector(
    private val receiver: ComponentCallbacks,
    private val name: String?,
    private val scope: Scope,
    private val parameters: (() -> Any?)?
) : () -> Utils {

    /**
     * Nulls are filled in before the request: the name with an empty string, the parameters with
     * emptyParameterDefinition.
     */
    override fun invoke(): Utils = receiver.getKoin().instanceRegistry
        .resolve(InstanceRequest(name ?: "", Utils::class, scope, parameters ?: emptyParameterDefinition()))

}
