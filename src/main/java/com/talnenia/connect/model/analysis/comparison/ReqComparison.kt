/*
 * Request body with one mutable, nullable attempt id that can be set after construction.
 */
package com.talnenia.connect.model.analysis.comparison

data class ReqComparison(
    var attemptId: String? = null
)
