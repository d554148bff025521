/*
 * One image URL read from the "imageURL" key, null if absent.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Gallery(
    @SerializedName("imageURL")
    var imageURL: String? = null
) : Serializable
