package com.dranonix.brainfitbaby.api

import com.dranonix.brainfitbaby.common.Constants
import android.os.Handler
import android.os.Looper
import com.dranonix.brainfitbaby.common.MyApp
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private var retrofit: Retrofit? = null

    /**
     * One client is kept and reused while the base URL stays the same. Callbacks run on the main
     * thread, as the screens they update need.
     */
    fun getClient(baseUrl: String): Retrofit? {
        if (retrofit?.baseUrl()?.toString() != baseUrl) {
            val timeout = Constants.TIMEOUT_SOCKET_CONNECTION.toLong()
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create(MyApp.getGSon()))
                .build()
        }
        return retrofit
    }
}
