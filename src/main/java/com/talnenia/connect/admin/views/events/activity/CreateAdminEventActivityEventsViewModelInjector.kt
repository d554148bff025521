/*
 * Supplies an EventsViewModel on demand by passing the stored bean name, optional scope and
 * parameter-producing function to Koin's instance registry each time invoke runs.
 */
package com.talnenia.connect.admin.views.events.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

/**
 * Resolves the [EventsViewModel] from Koin for lazy injection.
 */
class CreateAdminEventActivityEventsViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList,
) : () -> EventsViewModel {

    /**
     * The parameters function is handed over uncalled, so its evaluation is left to the registry.
     */
    override fun invoke(): EventsViewModel =
        callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                EventsViewModel::class,
                scope,
                parameters
            )
        )

}
