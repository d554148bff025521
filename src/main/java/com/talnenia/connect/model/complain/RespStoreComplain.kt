/*
 * Wraps one optional message string, which is null when none is given.
 */
package com.talnenia.connect.model.complain

data class RespStoreComplain(val message: String? = null)
