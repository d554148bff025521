/*
 * Product listing response for the public store with three product lists and carousel entries,
 * serializable so it can be passed as a whole.
 */
package com.talnenia.connect.model.publicstore

import com.google.gson.annotations.SerializedName
import com.talnenia.connect.admin.model.main.RespCarousel

import java.io.Serializable

/**
 * Every list is nullable and defaults to null, so a missing key gives null, not an empty list.
 */
data class RespPublicStoreProducts(

	@SerializedName("trendingProducts")
	val trendingProducts: List<ProductsItem>? = null,

	@SerializedName("latestProduct")
	val latestProduct: List<ProductsItem>? = null,

	@SerializedName("products")
	val products: List<ProductsItem>? = null,

	@SerializedName("appCarousel")
	val appCarousel: List<RespCarousel>? = null
): Serializable
