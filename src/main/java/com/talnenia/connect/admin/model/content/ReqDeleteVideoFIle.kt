/*
 * Another name for ReqDeleteSection, so both share every field.
 */
package com.talnenia.connect.admin.model.content

typealias ReqDeleteVideoFIle = ReqDeleteSection
