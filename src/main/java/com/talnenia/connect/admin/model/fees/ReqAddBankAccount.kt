/*
 * Groups the beneficiary name, account type, account number, IFSC code and orgId, each nullable
 * and null by default.
 */
package com.talnenia.connect.admin.model.fees

data class ReqAddBankAccount(

        var beneficiaryName: String? = null,

        var accountType: String? = null,

        var accountNumber: String? = null,

        var ifscCode: String? = null,

        var orgId: String? = null
)
