/*
 * Holds one mutable orgId string, which is null until a caller assigns it.
 */
package com.talnenia.connect.admin.model.zoom

data class ReqGoZoomMeeting(

    var orgId: String? = null,

)
