/*
 * Supplies a new DetectHtml on each request and needs nothing from the registry.
 */
package com.talnenia.connect.di

import com.talnenia.connect.utils.DetectHtml
import org.koin.core.parameter.ParameterList

internal object DetectHtmlDefinition : (ParameterList) -> DetectHtml {
    override fun invoke(it: ParameterList): DetectHtml {
        return DetectHtml()
    }
}
