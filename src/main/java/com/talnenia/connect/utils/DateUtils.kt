package com.talnenia.connect.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// Date helpers for the dates the admin screens pick (MaterialDatePicker selections in milliseconds)

/** The day of [millis] as the server takes it in attendance requests: "2021-07-24". */
fun getDate_yyyy_MM_dd(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(millis)

/** [millis] as a UTC timestamp for the server: "2021-07-24T10:15:00.000Z". */
fun getUTCdate(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(millis)

/**
 * JvmName keeps this extension from clashing on the JVM with getUTCdate(Long), since both would
 * compile to the same static signature.
 */
@JvmName("getUTCdateOf")
fun Long.getUTCdate(): String = getUTCdate(this)

/** [millis] for display in a date field: "24 Jul, 2021". */
fun getFormattedDate(millis: Long): String =
    SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(millis)

/** [millis] as the custom revenue filters send it to the server: "24-07-2021". */
fun getDate_dd_MM_YYYY(millis: Long): String =
    SimpleDateFormat("dd-MM-yyyy", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(millis)

/** The short English name of the month of [millis], as the revenue charts compare it: "Jul". */
fun getMonthName(millis: Long): String =
    SimpleDateFormat("MMM", Locale.US).format(millis)

/** The year of [millis]: "2021". */
fun getYear(millis: Long): String =
    SimpleDateFormat("yyyy", Locale.US).format(millis)
