/*
 * Reads the "Message" field from a Retrofit error body's JSON, falling back to the HTTP status
 * message.
 */
package com.mibetro.data.util

import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

fun Response<*>.getErrorMessage(): String = errorBody()?.string()?.let {
    try {
        JSONObject(it).getString("Message")
    } catch (e: JSONException) {
        message()
    }
} ?: message()
