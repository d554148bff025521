/*
 * Bundles productName, an Int unitsSold, a filter string and an isChanged flag, all four required
 * by the single constructor.
 */
package com.talnenia.connect.utils.events

class RevenueProductInfoEvent {

    var productName: String = ""
    var unitsSold = 0
    var filter = ""
    var isChanged = false

    constructor(productName: String, unitsSold: Int, filter: String, isChanged: Boolean) {
        this.productName = productName
        this.unitsSold = unitsSold
        this.filter = filter
        this.isChanged = isChanged
    }

}
