/*
 * One-line holder for a mutable isDownloadable flag given at construction.
 */
package com.talnenia.connect.utils.events

class FileUploadEvent(var isDownloadable: Boolean)
