/*
 * Lets a caller fetch DashBoardViewModel from Koin on demand: each invoke asks the instance
 * registry of the Koin reached through the given ComponentCallbacks.
 */
package com.talnenia.connect.views.quizoftheday

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope

class QuizOfTheDayActivityMyViewModelInjector(
    private val receiver: ComponentCallbacks,
    private val name: String?,
    private val scope: Scope,
    private val parameters: (() -> Any?)?
) : () -> DashBoardViewModel {

    /**
     * A null name is sent as an empty string and null parameters as emptyParameterDefinition, so
     * the request always has both.
     */
    override fun invoke(): DashBoardViewModel = receiver.getKoin().instanceRegistry
        .resolve(InstanceRequest(name ?: "", DashBoardViewModel::class, scope, parameters ?: emptyParameterDefinition()))

}
