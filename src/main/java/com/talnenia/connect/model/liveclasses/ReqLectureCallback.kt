/*
 * Groups the three razorpay_ values with orgId, paymentType and lectureId; every field is mutable
 * and null by default.
 */
package com.talnenia.connect.model.liveclasses

data class ReqLectureCallback (
    var razorpay_signature: String? = null,
    var razorpay_order_id: String? = null,
    var razorpay_payment_id: String? = null,
    var orgId: String? = null,
    var paymentType: String? = null,
    var lectureId: String? = null
    )
