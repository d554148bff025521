/*
 * Each invoke finds Koin through the ComponentCallbacks and resolves DetectHtml with the stored
 * name, scope and parameter definition, so nothing is resolved until the function is called.
 */
package com.talnenia.connect.views.marketplace

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.DetectHtml
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the injected DetectHtml instance from Koin
class ProductDetailsActivityDetectHtmlInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
): () -> DetectHtml? {
    /**
     * resolve is typed with the nullable DetectHtml? to match the () -> DetectHtml? signature, so
     * the caller receives a nullable result.
     */
    override fun invoke(): DetectHtml? {
        return callbacks.getKoin().instanceRegistry.resolve<DetectHtml?>(
            InstanceRequest(
                name,
                DetectHtml::class,
                scope,
                parameters
            )
        )
    }
}
