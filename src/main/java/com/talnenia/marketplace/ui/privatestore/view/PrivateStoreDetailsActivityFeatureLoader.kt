/*
 * Gives the marketplace Koin instance as a no-argument function by returning
 * InitmarketplaceModule.init().
 */
package com.talnenia.marketplace.ui.privatestore.view

import com.talnenia.marketplace.di.InitmarketplaceModule
import org.koin.core.Koin

internal object PrivateStoreDetailsActivityFeatureLoader: Function0<Koin> {

    override fun invoke(): Koin {
        return InitmarketplaceModule.init()
    }
}
