/*
 * Provides MainViewModel for this fragment on demand. It resolves the class through the Koin
 * instance registry, reached via the component's getKoin(), with the stored name, optional scope
 * and a function producing parameters.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

/**
 * Resolves a [MainViewModel] from Koin for a lazy inject delegate.
 */
class RevenueMonthFragmentMainViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList
) : () -> MainViewModel {
    /**
     * The lookup is repeated on each call. How Koin declares MainViewModel decides whether
     * repeated calls share one instance.
     */
    override fun invoke(): MainViewModel {
        return callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                MainViewModel::class,
                scope,
                parameters
            )
        )
    }
}
