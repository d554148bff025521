/*
 * Holder for date, day and month strings. Its var fields can change after construction and all
 * start null.
 */
package com.talnenia.connect.model.qod

import java.io.Serializable

data class DateModel(var date: String? = null,
                          var day: String? = null ,
                          var month: String? = null): Serializable
