package com.talnenia.connect.admin.views.store.fragment

import com.talnenia.connect.admin.model.store.RespAdminProducts

/** A page of AdminStorePager: the platform's store: its public products, in a grid. */
class AdminGlobalStoreFragment(val resp: RespAdminProducts) : AdminStoreProductsFragment() {

    override fun products() = resp.product?.jsonMemberPublic ?: emptyList()
}
