package com.talnenia.connect.retrofit

import com.talnenia.stubserver.StubServer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The one setting that points every server address the app names at another server: the system property
 * `talnenia.server`. Unset, the app's own URLs stand. `stub` starts the REST server stand-in of stubs/ in this
 * process; an http URL names a server already running. Only the scheme, host and port change; the path stays.
 */
object ServerSetting {

    private val server: HttpUrl? by lazy {
        when (val setting = System.getProperty("talnenia.server")) {
            null, "" -> null
            "stub" -> StubServer.start()
            else -> setting.toHttpUrl()
        }
    }

    fun url(original: HttpUrl): HttpUrl {
        val target = server ?: return original
        return original.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
    }

    fun url(original: String): String = if (server == null) original else url(original.toHttpUrl()).toString()

    val interceptor = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(url(chain.request().url)).build())
    }
}
