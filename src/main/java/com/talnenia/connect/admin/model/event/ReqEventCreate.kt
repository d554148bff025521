/*
 * Gathers the inputs for creating an event; description and recurring default to an empty string
 * and false, and every other field defaults to null.
 */
package com.talnenia.connect.admin.model.event

data class ReqEventCreate(
    var batches: List<String>? = null,
    var isUrgent: Boolean? = null,
    var scheduleStart: String? = null,
    var color: String? = null,
    var scheduleEnd: String? = null,
    var description: String = "",
    var descriptionLink: DescriptionLink? = null,
    var eventType: String? = null,
    var sendNotification: Boolean? = null,
    var title: String? = null,
    var orgId: String? = null,
    var recurring: Boolean = false,
    var frequency: String? = null,
    var frequencyType: String? = null,
    var numberofEvents: String? = null
) {
    var urgent: Boolean?
        get() = isUrgent
        /**
         * This JVM name avoids a clash, because the setter for isUrgent already compiles to
         * setUrgent, while both names still share one value.
         */
        @JvmName("setUrgentValue") set(value) { isUrgent = value }
}
