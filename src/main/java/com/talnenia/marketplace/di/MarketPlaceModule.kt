/*
 * Builds a Koin module that creates the marketplace view models, each given a
 * MarketPlaceRepository resolved from Koin.
 */
package com.talnenia.marketplace.di

import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.marketplace.ui.accesscourse.ViewCourseViewModel
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import com.talnenia.marketplace.ui.mycourses.MyCourseViewModel
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.dsl.module.Module
import org.koin.dsl.module.module

class MarketPlaceModule{

    fun getMarketPlaceModule() : Module{
       // With override = true, these definitions replace ones already registered for the same
       // types instead of failing as duplicates.
       return module(override = true) {

           // Each factory builds a new view model per request, so no instance is shared between
           // callers.
           factory {
               MyCourseViewModel(get<MarketPlaceRepository>())
           }

           factory {
               ViewCourseViewModel(get<MarketPlaceRepository>())
           }

           factory {
               PublicStoreViewModel(get<MarketPlaceRepository>())
           }

           factory {
               CartViewModel(get<MarketPlaceRepository>())
           }
        }
    }
}
