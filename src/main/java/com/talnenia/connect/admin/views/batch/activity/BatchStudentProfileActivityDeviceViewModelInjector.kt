/*
 * Stores a component, a bean name, a scope and a parameter supplier. Lambda(0) marks the function
 * as taking no arguments. Each invoke asks the Koin registry reachable from callbacks for a
 * DeviceViewModel with those values.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

// Lazily resolves the DeviceViewModel from Koin for the profile screen.
class BatchStudentProfileActivityDeviceViewModelInjector(val callbacks: ComponentCallbacks, val name: String, val scope: Scope?, val parameters: () -> ParameterList) :
    Lambda<DeviceViewModel>(0), Function0<DeviceViewModel> {
    /**
     * The parameter supplier is handed to the request unevaluated, not called here.
     */
    override fun invoke(): DeviceViewModel = callbacks.getKoin().instanceRegistry.resolve(
        InstanceRequest(
            name,
            DeviceViewModel::class,
            scope,
            parameters
        )
    )
}
