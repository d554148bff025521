/*
 * Mutable request model with one nullable orgId; the no-argument constructor leaves it null.
 */
package com.talnenia.connect.model.market

data class ReqRecomendedProd (
    var orgId : String ? = null
        )
