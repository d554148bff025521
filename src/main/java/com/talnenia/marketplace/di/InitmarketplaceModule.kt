/*
 * Loads the marketplace Koin module into Koin's standalone context when called.
 */
package com.talnenia.marketplace.di

import org.koin.core.Koin
import org.koin.standalone.StandAloneContext

object InitmarketplaceModule {

    fun init():Koin = StandAloneContext.loadKoinModules(listOf(MarketPlaceModule().getMarketPlaceModule()))

}
