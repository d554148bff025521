/*
 * Exposes the shared RESULT_SEEKTIME constant to Java callers under this class name.
 */
@file:JvmName("ViewCourseActivityKt")

package com.talnenia.marketplace.ui.accesscourse

const val RESULT_SEEKTIME = 101
