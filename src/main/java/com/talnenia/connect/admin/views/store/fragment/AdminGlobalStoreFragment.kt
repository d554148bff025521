package com.talnenia.connect.admin.views.store.fragment

import android.os.Bundle
import com.talnenia.connect.admin.model.store.RespAdminProducts

/** A page of AdminStorePager: the platform's store: its public products, in a grid. */
class AdminGlobalStoreFragment() : AdminStoreProductsFragment() {
    constructor(resp: RespAdminProducts) : this() { arguments = Bundle().apply { putSerializable("resp", resp) } }
    val resp get() = requireArguments().getSerializable("resp") as RespAdminProducts

    override fun products() = resp.product?.jsonMemberPublic ?: emptyList()
}
