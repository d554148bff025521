/*
 * Builds EventsViewModel instances for Koin, handing each the AdminEventsRepository resolved from
 * the module's registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminEventsRepository
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class EventsViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> EventsViewModel {
    override operator fun invoke(params: ParameterList): EventsViewModel {
        // The lookup happens on every call and ignores params. The registry must hold an
        // AdminEventsRepository definition, or the request fails before the view model is built.
        val repo = module.koinContext.instanceRegistry.resolve<AdminEventsRepository>(InstanceRequest("", AdminEventsRepository::class, null, emptyParameterDefinition()))
        return EventsViewModel(repo)
    }
}
