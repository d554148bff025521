/*
 * Three totals that start at zero yet may still be set to null.
 */
package com.talnenia.connect.admin.model.main

data class RespFetchProductPurchaseTotals(
    var totalAmount: Int? = 0,
    var totalItemsInStudentCart: Int? = 0,
    var totalProductCount: Int? = 0
)
