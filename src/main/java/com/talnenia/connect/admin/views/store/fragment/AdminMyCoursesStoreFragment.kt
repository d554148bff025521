package com.talnenia.connect.admin.views.store.fragment

import com.talnenia.connect.admin.model.store.RespAdminProducts

/** A page of AdminStorePager: the tutor's own courses: the store's private products, in a grid. */
class AdminMyCoursesStoreFragment(val resp: RespAdminProducts) : AdminStoreProductsFragment() {

    override fun products() = resp.product?.jsonMemberPrivate ?: emptyList()
}
