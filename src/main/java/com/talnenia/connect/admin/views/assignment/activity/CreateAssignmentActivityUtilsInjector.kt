/*
 * Provides Utils on demand. Each invoke gets the Koin container from the ComponentCallbacks and
 * resolves Utils from the instance registry, passing the stored name, scope and parameter
 * definition straight through.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class CreateAssignmentActivityUtilsInjector(
    private val componentCallbacks: ComponentCallbacks, private val name: String, private val scope: Scope?, private val parameters: ParameterDefinition
) : Function0<Utils> {
    /**
     * The result is typed as Utils, so callers need no cast.
     */
    override operator fun invoke(): Utils {
        return componentCallbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, Utils::class, scope, parameters))
    }
}
