/*
 * Models a marketplace item's details response as a tree of mutable data classes. The outer holder
 * wraps a Data record, which nests book details, extras (FAQs, meeting details, social links,
 * speakers) and an image gallery. Every property has a default, so each class can be built with no
 * arguments, and nested defaults create non-null empty objects.
 */
package com.talnenia.connect.model.marketplace

import androidx.annotation.Keep

/**
 * Properties are var and nullable, so values can still be set to null after construction and need
 * null checks when read.
 */
data class RespWebinarDetails(
    var data: Data? = Data(),
    var message: String? = ""
){
    @Keep
    data class Data(
        var allowed_content_types: List<String>? = listOf(),
        var book_details: BookDetails? = BookDetails(),
        var committed: Boolean? = false,
        var courses: List<String>? = listOf(),
        var created_at: String? = "",
        var description: String? = "",
        var duration_days: Int? = 0,
        var extras: Extras? = Extras(),
        var id: String? = "",
        var image_gallery: ImageGallery? = ImageGallery(),
        var include_handling_fee: Boolean? = false,
        var is_paid: Boolean? = false,
        var is_purchased: Boolean? = false,
        var orgId: String? = "",
        var payable_cost: Double? = 0.0,
        var price: Double? = 0.0,
        var sections: List<String>? = listOf(),
        var slug: String? = "",
        var tags: List<String>? = listOf(),
        var title: String? = "",
        var type: String? = ""
    ){
        /**
         * Numeric fields default to 0, so a missing page count and a real zero look the same.
         */
        @Keep
        data class BookDetails(
            var isbn: String? = "",
            var pages: Int? = 0,
            var published_year: String? = "",
            var publisher_name: String? = "",
            var shipping_duration: Int? = 0
        )
        /**
         * Lists default to empty, so faqs, social_links and speakers can be iterated without a
         * null check unless null is assigned.
         */
        @Keep
        data class Extras(
            var date: String? = "",
            var faqs: List<Faq>? = listOf(),
            var meeting_details: MeetingDetails? = MeetingDetails(),
            var participant_count: Int? = 0,
            var prerequisites: String? = "",
            var social_links: List<SocialLink>? = listOf(),
            var speakers: List<Speaker>? = listOf(),
            var total_count: Int? = 0,
            var url: String? = ""
        ){
            /**
             * isExpanded is the only non-nullable property here and takes part in equals, so two
             * Faq objects with identical text but different isExpanded are unequal.
             */
            @Keep
            data class Faq(
                var answer: String? = "",
                var question: String? = "",
                var isExpanded: Boolean = false
            )
            @Keep
            data class MeetingDetails(
                var jitsi_id: String? = "",
                var platform: String? = "",
                var room_name: String? = "",
                var url: String? = ""
            )
            @Keep
            data class SocialLink(
                var name: String? = "",
                var url: String? = ""
            )
            @Keep
            data class Speaker(
                var _id: String? = "",
                var about: String? = "",
                var designation: String? = "",
                var image_url: String? = "",
                var name: String? = "",
                var profile_url: String? = ""
            )
        }
        /**
         * A default Data holds an ImageGallery with a blank cover_image rather than null.
         */
        @Keep
        data class ImageGallery(
            var cover_image: String? = "",
            var image_position: String? = "",
            var others: List<String>? = listOf()
        )
    }
}
