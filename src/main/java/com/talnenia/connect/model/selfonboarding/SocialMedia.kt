/*
 * Holds four nullable strings named after social networks, each defaulting to null.
 */
package com.talnenia.connect.model.selfonboarding

data class SocialMedia (
    val linkdin:String?=null,
    val twitter:String?=null,
    val facebook:String?=null,
    val youtube:String?=null
)
