/*
 * Declares the account calls made through Retrofit: login posts the credentials map as JSON and
 * returns the User whose token the other calls send back as their Authorization header value;
 * profile returns that User again, while logout, device token and password calls return no parsed
 * body.
 */
package com.dranonix.brainfitbaby.api.service

import com.dranonix.brainfitbaby.api.response.user.User
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface UserService {

    @POST("v1/login")
    @Headers("Content-Type: application/json")
    fun login(@Body params: Map<String, String?>): Call<User>

    @GET("v1/profile")
    @Headers("Content-Type: application/json")
    fun profile(@Header("Authorization") token: String?): Call<User>

    @DELETE("v1/logout")
    @Headers("Content-Type: application/json")
    fun logout(@Header("Authorization") token: String?): Call<Void>

    @POST("v1/device_tokens")
    @Headers("Content-Type: application/json")
    fun submitToken(@Header("Authorization") token: String?, @Body params: Map<String, String?>): Call<Void>

    @PUT("v1/password")
    @Headers("Content-Type: application/json")
    fun updatePassword(@Header("Authorization") token: String?, @Body params: Map<String, String?>): Call<Void>

    /**
     * Multipart sends the avatar as a form part, so the JSON Content-Type header of the other
     * calls is left off here.
     */
    @Multipart
    @POST("v1/avatar")
    fun updateAvatar(@Header("Authorization") token: String?, @Part avatar: MultipartBody.Part): Call<Any>
}
