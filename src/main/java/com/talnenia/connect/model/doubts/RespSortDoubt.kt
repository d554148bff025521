/*
 * Wraps a mutable, nullable list of Doubt objects from the data.model package rather than
 * DataItem.
 */
package com.talnenia.connect.model.doubts

import com.talnenia.connect.data.model.doubts.Doubt

data class RespSortDoubt(var data:List<Doubt>?=null)
