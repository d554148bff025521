/*
 * Supplies the marketplace Koin container by returning the result of InitmarketplaceModule.init()
 * when invoked.
 */
package com.talnenia.marketplace.ui.accesscourse

import com.talnenia.marketplace.di.InitmarketplaceModule
import org.koin.core.Koin

internal object ViewCourseActivityFeatureLoader : Function0<Koin> {

    override fun invoke(): Koin = InitmarketplaceModule.init()

}
