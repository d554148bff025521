package com.talnenia.connect.retrofit

import android.os.Handler
import android.os.Looper
import com.alvalix.talnenia.BuildConfig
import com.talnenia.connect.data.remote.MarketApiInterface
import com.talnenia.connect.download.remote.DownloadApiInterface
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The app's REST clients, each on its base URL from BuildConfig. */
object ApiUtils {

    @get:JvmName("userServiceInstance")
    val userService: UserService
        get() = getUserService()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(ServerSetting.interceptor).build()
    }

    // Callbacks run on the main thread, as Retrofit does on a device (on a JVM host it can't tell it is Android)
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .client(client)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    private val users: UserService by lazy { retrofit(BuildConfig.BASE_URL).create(UserService::class.java) }
    private val market: MarketApiInterface by lazy { retrofit(BuildConfig.MARKET_BASE_URL).create(MarketApiInterface::class.java) }
    private val download: DownloadApiInterface by lazy { retrofit(BuildConfig.DOWNLOAD_BASE_URL).create(DownloadApiInterface::class.java) }

    fun getUserService(): UserService = users

    fun getMarketPlaceService(): MarketApiInterface = market

    fun getDownloadService(): DownloadApiInterface = download
}
