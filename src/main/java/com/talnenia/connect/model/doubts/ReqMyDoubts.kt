/*
 * Wraps a single mutable orgId that defaults to null.
 */
package com.talnenia.connect.model.doubts

data class ReqMyDoubts(var orgId:String?=null
)
