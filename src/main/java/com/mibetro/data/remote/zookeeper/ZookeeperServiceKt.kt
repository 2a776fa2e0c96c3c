/*
 * Builds the ZookeeperService Retrofit client from the base URL held in Prefs. It uses a default
 * Gson converter and an OkHttp client that adds a form-encoded Content-Type header to each
 * request. Its logging interceptor is set to log nothing.
 */
@file:JvmName("ZookeeperServiceKt")

package com.mibetro.data.remote.zookeeper

import com.mibetro.data.local.Prefs
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

fun initZookeeperService(prefs: Prefs): ZookeeperService {
    Timber.d("::initContentService")

    // If prefs.zookeperUrl has a path, it must end in '/', or Retrofit's baseUrl call throws.
    return Retrofit.Builder()
        .baseUrl(prefs.zookeperUrl)
        .addConverterFactory(
            GsonConverterFactory.create(
                Gson()
            )
        )
        .client(getClient())
        .build()
        .create(ZookeeperService::class.java)
}

/**
 * Private to this file, so it does not clash with the getClient in OAuthServiceKt in the same
 * package.
 */
private fun getClient(): OkHttpClient {
    Timber.d("::getClient")

    val logging = HttpLoggingInterceptor()
    logging.apply { level = HttpLoggingInterceptor.Level.NONE }

    return OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .build())
        }
        .addInterceptor(logging)
        .build()
}
