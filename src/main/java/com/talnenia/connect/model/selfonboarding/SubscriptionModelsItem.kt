/*
 * Holds one subscription entry's amount, validity, id and title, all nullable and defaulting to
 * null.
 */
package com.talnenia.connect.model.selfonboarding

data class SubscriptionModelsItem (
    val amount:Int?=null,
    val validity:Int?=null,
    val id:String?=null,
    val title:String?=null
)
