/*
 * Gson response wrapping one Product under the "product" key, and it is marked Serializable for
 * Java serialization.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RespAdminProducts(
    @SerializedName("product")
    val product: Product? = null
) : Serializable
