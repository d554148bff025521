/*
 * Each invoke builds an InstanceRequest for DetectHtml from the stored name, non-null scope and
 * ParameterDefinition, then hands it to the Koin registry of the given ComponentCallbacks. The
 * result is typed Any?, so callers must cast it.
 */
package com.talnenia.connect.views.dailydoze

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.DetectHtml
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Lazily resolves DetectHtml from Koin for the activity.
class QuestionOfDayActivityDetectHtmlInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParameterDefinition
) : Function0<Any?> {
    @Override
    override fun invoke(): Any? {
        return callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                DetectHtml::class,
                scope,
                parameters
            )
        )
    }

}
