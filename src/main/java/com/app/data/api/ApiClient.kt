package com.app.data.api

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's Retrofit client. baseUrl is the one setting that says where the backend listens;
 * it is read once, when client is first used.
 */
object ApiClient {
    var baseUrl = "http://127.0.0.1:8080/"

    // Callbacks are posted to the main Looper: Retrofit does that by itself only on a device.
    val client: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }

    val apiService: ApiService by lazy { client.create(ApiService::class.java) }

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}

interface ApiService {
    @POST("getAppInfo")
    fun getAppInfo(@Body body: JsonObject): Call<JsonObject>

    @POST("getHomeData")
    fun getHomeData(@Body body: JsonObject): Call<JsonObject>
}
