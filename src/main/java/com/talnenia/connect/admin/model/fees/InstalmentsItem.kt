/*
 * Describes one fee instalment; only the first five fields carry Gson names, so the others keep
 * their Kotlin names as keys.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class InstalmentsItem(

        @field:SerializedName("amount")
        var amount: Double? = null,

        @field:SerializedName("description")
        var description: String?= null,

        @field:SerializedName("paymentDate")
        var paymentDate: String?= null,

        @field:SerializedName("reminderDate")
        var reminderDate: String?= null,

        @field:SerializedName("paymentType")
        var paymentType: String?= null,

        var isStudentPayable: Boolean = false,

        var frequency: String? = null,

        var frequencyType: String? = null,

        var instalmentCount: String? = null,

        var recurring: Boolean = false
) {
        /**
         * Alias of isStudentPayable; both properties would compile to a setStudentPayable setter,
         * so JvmName renames this one to avoid the JVM clash.
         */
        var studentPayable: Boolean
                get() = isStudentPayable
                @JvmName("setStudentPayableValue") set(value) { isStudentPayable = value }

        /**
         * Alias of recurring; its setter would also compile to setRecurring, so it is renamed, and
         * reads and writes go to recurring.
         */
        var isRecurring: Boolean
                get() = recurring
                @JvmName("setRecurringValue") set(value) { recurring = value }
}
