/*
 * Registers a networking chain in a Koin module: an OkHttpClient, a Retrofit built on it, and an
 * ApiInterface created from that Retrofit. Each bean resolves the one before it from the registry
 * only when it is requested.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.retrofit.ServerSetting
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Registers the OkHttp client, the Retrofit instance and the API interface for [baseUrl]. */
internal class NetModuleDefinition(private val baseUrl: String) : Function1<ModuleDefinition, Unit> {
  override fun invoke(module: ModuleDefinition) {
    // Single kind means one client is made and reused. Application interceptors run in the order
    // they are added, so the logger sees requests after ServerSetting.interceptor has handled
    // them.
    module.definitions.add(BeanDefinition("", OkHttpClient::class,
        definition = { _: ParameterList ->
          OkHttpClient.Builder()
                .addInterceptor(ServerSetting.interceptor)
                .addInterceptor(HttpLoggingInterceptor().apply {
                  // BASIC logs only the request and response lines, without headers or bodies.
                  level = HttpLoggingInterceptor.Level.BASIC
                }).build()
        }, kind = Kind.Single))
    // Factory kind builds a new Retrofit for each request, all over the shared client. Retrofit
    // rejects a baseUrl whose path does not end in a slash.
    module.definitions.add(BeanDefinition("", Retrofit::class, definition = { _: ParameterList ->
      Retrofit.Builder().client(module.koinContext.instanceRegistry.resolve<OkHttpClient>(InstanceRequest("", OkHttpClient::class, null,
            emptyParameterDefinition()))).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }, kind = Kind.Factory))
    // Single kind means create runs once and the same ApiInterface is reused.
    module.definitions.add(BeanDefinition("", ApiInterface::class, definition = { _: ParameterList ->
      module.koinContext.instanceRegistry.resolve<Retrofit>(InstanceRequest("", Retrofit::class, null,
            emptyParameterDefinition())).create(ApiInterface::class.java)
    }, kind = Kind.Single))
  }
}
