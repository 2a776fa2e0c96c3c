/*
 * Builds the OAuthService Retrofit client. Its base URL comes from PrefsImpl.getOAuthUrl, which is
 * given a default host. Replies are parsed by a lenient Gson converter, and requests go through an
 * OkHttp client that adds a form-encoded Content-Type header.
 */
@file:JvmName("OAuthServiceKt")

package com.mibetro.data.remote.oauth

import com.mibetro.data.local.PrefsImpl
import com.mibetro.domain.platform.MibetroApplication
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

fun initOAuthService(): OAuthService {
    Timber.d("::initContentService")

    // If the stored URL has a path, it must end in '/', or Retrofit's baseUrl call throws.
    return Retrofit.Builder()
        .baseUrl(PrefsImpl(MibetroApplication.appContext()).getOAuthUrl("https://oauth-pro.vendor.example"))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .setLenient()
                    .create()
            )
        )
        .client(getClient())
        .build()
        .create(OAuthService::class.java)
}

/**
 * Private to this file, so it does not clash with the getClient in ZookeeperServiceKt in the same
 * package.
 */
private fun getClient(): OkHttpClient {
    Timber.d("::getClient")

    val logging = HttpLoggingInterceptor()
    logging.apply { level = HttpLoggingInterceptor.Level.NONE }

    // Interceptors run in the order they are added, so the logging interceptor sees the request
    // after the Content-Type header has been added.
    return OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build())
        }
        .addInterceptor(logging)
        .build()
}
