/*
 * Holds a multipart file part with its file name, numeric type and optional drawable string.
 */
package com.talnenia.connect.utils

import java.io.Serializable

import okhttp3.MultipartBody

data class UploadBody(val body:MultipartBody.Part, val fileName: String, val fileType:Int, val imageDrawable: String? = null):Serializable
