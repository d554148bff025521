/*
 * Holds a nullable theme string and isPublic flag, both null by default.
 */
package com.talnenia.connect.model.selfonboarding

data class Store (
    val theme:String?=null,
    val isPublic:Boolean?=null
)
