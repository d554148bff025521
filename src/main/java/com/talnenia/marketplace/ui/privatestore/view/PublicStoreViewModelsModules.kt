package com.talnenia.marketplace.ui.privatestore.view

import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.dsl.module.Module
import org.koin.dsl.module.module

/** The store's view model, for the store screens that load it without the whole marketplace module. */
fun publicStoreViewModelsModules(): List<Module> = listOf(
    module(override = true) {
        factory { PublicStoreViewModel(get<MarketPlaceRepository>()) }
    }
)
