package com.talnenia.connect.admin.views.store.fragment

import android.os.Bundle
import com.talnenia.connect.admin.model.store.RespAdminProducts

/** A page of AdminStorePager: the tutor's own courses: the store's private products, in a grid. */
class AdminMyCoursesStoreFragment() : AdminStoreProductsFragment() {
    constructor(resp: RespAdminProducts) : this() { arguments = Bundle().apply { putSerializable("resp", resp) } }
    val resp get() = requireArguments().getSerializable("resp") as RespAdminProducts

    override fun products() = resp.product?.jsonMemberPrivate ?: emptyList()
}
