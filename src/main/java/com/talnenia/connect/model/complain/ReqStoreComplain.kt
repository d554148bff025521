/*
 * Mutable complaint fields: a type code, body text, anonymity flag and organisation id.
 */
package com.talnenia.connect.model.complain

data class ReqStoreComplain(var type: Int? =null,
                        var body: String? =null,
                        var anonymus: Boolean? =null,
                        var orgId: String? =null)
