/*
 * Holds a location's address and contact details as Gson maps them from JSON. Every field is a
 * nullable string that defaults to null.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "long" is read into jsonMemberLong, and lat and long stay unparsed strings.
 */
data class Location(
    @SerializedName("pincode" ) val pincode : String? = null,
    @SerializedName("address" ) val address : String? = null,
    @SerializedName("city"    ) val city    : String? = null,
    @SerializedName("phone"   ) val phone   : String? = null,
    @SerializedName("state"   ) val state   : String? = null,
    @SerializedName("lat"     ) val lat     : String? = null,
    @SerializedName("long"    ) val jsonMemberLong    : String? = null,
    @SerializedName("email"   ) val email   : String? = null
)
