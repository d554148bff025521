/*
 * Models a revenue response as three lists of entries (buyers, sellers and transactions), each
 * entry with an id and an amount. Every property is a nullable var with a non-null default, so
 * each class can be built with no arguments.
 */
package com.talnenia.connect.admin.model.revenue

import java.io.Serializable

data class RespRevenueTop(
    var buyers: List<Buyer>? = listOf(),
    var sellers: List<Seller>? = listOf(),
    var transactions: List<Transaction>? = listOf()
) {
    data class Buyer(
        var _id: String? = "",
        var amount: Double? = 0.0,
        var user: User? = User(
        )
    ) {
        data class User(
            var name: String? = ""
        )
    }

    /**
     * Each seller entry reaches its cover image through item, then image_gallery, then
     * cover_image.
     */
    data class Seller(
        var _id: String? = "",
        var amount: Double? = 0.0,
        var item: Item? = Item()
    ) {
        data class Item(
            var image_gallery: ImageGallery? = ImageGallery(
            ),
            var title: String? = ""
        ) {
            data class ImageGallery(
                var cover_image: String? = ""
            )
        }
    }

    /**
     * Among these classes, only Transaction implements Serializable.
     */
    data class Transaction(
        var _id: String? = "",
        var amount: Double? = 0.0,
        var date: String? = "",
        var name: String? = "",
        var phone: String? = "",
        var title: String? = ""
    ) : Serializable
}
