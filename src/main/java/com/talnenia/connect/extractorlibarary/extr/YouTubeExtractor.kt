package com.talnenia.connect.extractorlibarary.extr

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talnenia.connect.retrofit.ServerSetting
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves a YouTube link to its direct streams, keyed by itag. [extract] asks YouTube's video-info endpoint on a
 * background thread (through the app's server setting) and calls [onExtractionComplete] on the main thread with
 * the streams found, or null when the link has no video id or nothing could be read.
 */
abstract class YouTubeExtractor(@Suppress("UNUSED_PARAMETER") context: Context) {

    /**
     * Called on the main thread once per extract call. Null means no video id, a failed request,
     * or no playable streams.
     */
    abstract fun onExtractionComplete(ytFiles: SparseArray<YtFile>?)

    /**
     * @param youtubeLink a watch / youtu.be / embed link, or a bare 11-character video id
     * @param parseDashManifest also return the adaptive (video-only / audio-only) streams
     * @param includeWebM keep WebM streams (otherwise only mp4 / 3gp / m4a)
     */
    fun extract(youtubeLink: String, parseDashManifest: Boolean, includeWebM: Boolean) {
        val videoId = videoIdOf(youtubeLink)
        if (videoId == null) {
            Log.i(TAG, "no video id in $youtubeLink")
            // Posted rather than called directly, so the callback never runs inside extract, the
            // same as on the background path.
            mainHandler.post { onExtractionComplete(null) }
            return
        }
        // One daemon thread shared by all instances, so extractions run one at a time in call
        // order and never keep the process alive.
        executor.execute {
            val files = try {
                fetchStreams(videoId, parseDashManifest, includeWebM)
            } catch (e: Exception) {
                Log.i(TAG, "extraction failed for $videoId: $e")
                null
            }
            mainHandler.post { onExtractionComplete(files) }
        }
    }

    private fun fetchStreams(videoId: String, parseDashManifest: Boolean, includeWebM: Boolean): SparseArray<YtFile>? {
        val url = ServerSetting.url(
            "https://www.youtube.com/get_video_info?video_id=$videoId&eurl=" +
                    Uri.encode("https://youtube.googleapis.com/v/$videoId")
        )
        val request = Request.Builder().url(url).header("User-Agent", USER_AGENT).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body?.string() ?: return null
            val files = parseVideoInfo(body, parseDashManifest, includeWebM)
            // An empty map is reported as null, so callers only need to check for null.
            return if (files.size() == 0) null else files
        }
    }

    private fun parseVideoInfo(body: String, parseDashManifest: Boolean, includeWebM: Boolean): SparseArray<YtFile> {
        val files = SparseArray<YtFile>()
        // The body is a query string. The dummy http prefix lets Uri split it and URL-decode each
        // value through getQueryParameter.
        val info = Uri.parse("http://x/?$body")

        // Current form: a JSON player response with streamingData.formats / adaptiveFormats
        val playerResponse = info.getQueryParameter("player_response")
        if (!playerResponse.isNullOrBlank()) {
            val json = JsonParser.parseString(playerResponse).asJsonObject
            val streamingData = json.getAsJsonObject("streamingData")
            if (streamingData != null) {
                // formats go in first and adaptiveFormats may overwrite the same itag. The older
                // maps below only fill itags still missing.
                addFormats(streamingData, "formats", files, includeWebM)
                if (parseDashManifest) addFormats(streamingData, "adaptiveFormats", files, includeWebM)
            }
        }

        // Older form: comma-separated, url-encoded stream maps
        val maps = mutableListOf(info.getQueryParameter("url_encoded_fmt_stream_map"))
        if (parseDashManifest) maps.add(info.getQueryParameter("adaptive_fmts"))
        for (map in maps) {
            if (map.isNullOrBlank()) continue
            for (entry in map.split(',')) {
                val stream = Uri.parse("http://x/?$entry")
                val itag = stream.getQueryParameter("itag")?.toIntOrNull() ?: continue
                val streamUrl = stream.getQueryParameter("url") ?: continue
                val type = stream.getQueryParameter("type") ?: ""
                if (!includeWebM && type.contains("webm")) continue
                // The first entry for an itag wins, and itags already taken from player_response
                // are kept.
                if (files.get(itag) == null) files.put(itag, YtFile(itag, streamUrl, type))
            }
        }
        return files
    }

    private fun addFormats(streamingData: JsonObject, name: String, files: SparseArray<YtFile>, includeWebM: Boolean) {
        // A missing array gives null and is skipped.
        val formats = streamingData.getAsJsonArray(name) ?: return
        for (element in formats) {
            val format = element.asJsonObject
            val itag = format.get("itag")?.asInt ?: continue
            // Streams with a signature cipher instead of a plain URL can't be played without YouTube's player code
            val streamUrl = format.get("url")?.asString ?: continue
            val mimeType = format.get("mimeType")?.asString ?: ""
            // This is a substring test, so any mimeType naming webm (for example "video/webm;
            // codecs=...") is dropped. A missing mimeType passes as "".
            if (!includeWebM && mimeType.contains("webm")) continue
            files.put(itag, YtFile(itag, streamUrl, mimeType))
        }
    }

    companion object {
        private const val TAG = "YouTubeExtractor"
        private const val USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0 Safari/537.36"

        private val ID_PATTERN = Regex(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})"
        )
        /**
         * Whole-string match only: exactly 11 id characters. It is tried only when no link pattern
         * is found.
         */
        private val BARE_ID = Regex("[A-Za-z0-9_-]{11}")

        /**
         * Built on the first request, on the worker thread, with 20-second connect and read
         * timeouts.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor(ServerSetting.interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
        }
        private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "youtube-extractor").apply { isDaemon = true } }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The 11-character video id of a YouTube link, or null. */
        fun videoIdOf(link: String): String? {
            // Surrounding whitespace would otherwise make the bare-id match fail.
            val trimmed = link.trim()
            // The first link match wins. Characters after the 11-character id are ignored.
            ID_PATTERN.find(trimmed)?.let { return it.groupValues[1] }
            return if (BARE_ID.matches(trimmed)) trimmed else null
        }
    }
}
