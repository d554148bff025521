/*
 * Holds account limits, pricing and streaming settings that Gson maps from JSON through
 * field-level SerializedName annotations, each key matching its property name.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a missing JSON key leaves null; callers must
 * handle that rather than assume zero or false.
 */
data class Config(

@field:SerializedName("batchesAllowed")
val batchesAllowed: Int?= null,

@field:SerializedName("isZoomLicenseProvided")
val isZoomLicenseProvided: Boolean?= null,

@field:SerializedName("zoomHostLicense")
val zoomHostLicense: Int?= null,

@field:SerializedName("livelecturePricePerMin")
val livelecturePricePerMin: Int?= null,

@field:SerializedName("zoomUserLimit")
val zoomUserLimit: Int?= null,

@field:SerializedName("quizzesAllowed")
val quizzesAllowed: Int?= null,

@field:SerializedName("questionsAllowed")
val questionsAllowed: Int?= null,

@field:SerializedName("streamingType")
val streamingType: String?= null,

@field:SerializedName("recommendStore")
val recommendStore: Boolean?= null,

@field:SerializedName("productPrice")
val productPrice: Double?= null,

@field:SerializedName("studentsAllowed")
val studentsAllowed: Int?= null)
