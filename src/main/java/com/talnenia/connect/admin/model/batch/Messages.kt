/*
 * A Parcelable class with no fields, whose parceling code is generated by @Parcelize.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class Messages() : Parcelable
