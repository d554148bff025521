package com.talnenia.connect.extractorlibarary.extr

/** One stream of a YouTube video: its format tag (itag, e.g. 18 = 360p mp4) and its direct URL. */
class YtFile(val itag: Int, val url: String, val mimeType: String = "") {
    override fun toString(): String = "YtFile(itag=$itag, mimeType=$mimeType, url=$url)"
}
