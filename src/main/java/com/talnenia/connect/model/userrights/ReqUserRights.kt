/*
 * Role, orgId and platform are var, so they can be reassigned after construction.
 */
package com.talnenia.connect.model.userrights

data class ReqUserRights(
    var role:Int?= null,
    var orgId:String? = null,
    var platform:String? = null
)
