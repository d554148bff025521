/*
 * A zero-argument function that returns the AskDoubtViewModel from Koin, built from the stored
 * name, scope and parameters, so DoubtsReplyActivity can hand it to lazy.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the AskDoubtViewModel for DoubtsReplyActivity from the Koin registry.
class DoubtsReplyActivityAskDoubtViewModelInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> AskDoubtViewModel {

    /**
     * lazy calls this once, on first access to askDoubtViewModel, and keeps the result.
     */
    override fun invoke(): AskDoubtViewModel =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, AskDoubtViewModel::class, scope, parameters))
}
