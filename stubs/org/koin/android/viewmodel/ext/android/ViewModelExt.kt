// Stand-in for Koin 1.0.x koin-android-viewmodel (see stubs/org/koin/Koin.kt): the view model
// comes from the container and is kept in the owner's ViewModelStore.
package org.koin.android.viewmodel.ext.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

inline fun <reified T : ViewModel> ViewModelStoreOwner.viewModel(name: String = "",
                                                                noinline parameters: ParameterDefinition = emptyParameterDefinition()) =
    lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <V : ViewModel> create(modelClass: Class<V>): V =
                StandAloneContext.koinContext.instanceRegistry.resolve(InstanceRequest(name, T::class, null, parameters))
        }).get(T::class.java)
    }
