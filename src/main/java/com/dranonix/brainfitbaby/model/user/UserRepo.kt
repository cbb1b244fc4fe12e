/*
 * UserRepo implements UserInterface by sending user-account requests (login, profile fetch, avatar
 * upload, password change, device-token registration and logout) through the service returned by
 * APIUtils. It turns each HTTP outcome into a success or fail call on the caller's callback. Each
 * method builds its parameters, enqueues the Retrofit call asynchronously and returns at once; the
 * result arrives later in onResponse or onFailure. Status codes follow a shared pattern with small
 * per-method differences: the OK branch reports success, bad request and unauthorized get specific
 * error codes, and any other status gives OTHER_ERROR. No state is kept between calls.
 */
package com.dranonix.brainfitbaby.model.user

import com.dranonix.brainfitbaby.api.APIUtils
import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.common.Constants.ERROR_REQUEST
import com.dranonix.brainfitbaby.common.Constants.STATUS_CODE
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRepo : UserInterface {
    override fun login(username: String?, password: String?, callback: UserInterface.LoginCallback?) {
        // The keys are the field names handed to the service's login call; a null username or
        // password is still put into the map under its key.
        val params = HashMap<String, String?>()
        params["username"] = username
        params["password"] = password

        // The returned call is forced non-null, so a null call throws here, synchronously. A null
        // callback throws only later, when a response or failure is delivered.
        val call = APIUtils.getUserService().login(params)
        call!!.enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                when (response.code()) {
                    STATUS_CODE.OK -> {
                        // A 200 whose body is null, for example an empty body, is reported as an
                        // authorization failure rather than a success.
                        response.body()?.let {
                            callback!!.success(it)
                        } ?: run {
                            callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                        }
                    }
                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", UserInterface.ERROR_BAD_REQUEST)
                    // On 401 the error body is parsed as JSON, and its "error" string becomes the
                    // message, sent with ERROR_REQUEST.INCORRECT_INFORMATION rather than
                    // ERROR_AUTHORIZED.
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            // errorBody().string() consumes the stream, so the body can be read
                            // only once here.
                            response.errorBody()?.let {
                                JSONObject(it.string()).let { jo ->
                                    callback!!.fail(
                                        jo.getString("error"),
                                        ERROR_REQUEST.INCORRECT_INFORMATION
                                    )
                                }
                            } ?: run {
                                callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                            }
                        } catch (ex: Exception) {
                            callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                        }
                    }

                    else -> callback!!.fail("Error.", UserInterface.OTHER_ERROR)
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                // IOException covers transport problems such as no connection or a timeout, which
                // are reported as a network error; any other throwable is reported as OTHER_ERROR.
                if (t is IOException) {
                    callback!!.fail("Network error", UserInterface.ERROR_NETWORK)
                } else {
                    callback!!.fail("Other error", UserInterface.OTHER_ERROR)
                }
            }
        })
    }

    /**
     * Same mapping as login, with two differences: bad request is reported with ERROR_AUTHORIZED,
     * and a server message from a 401 body also carries ERROR_AUTHORIZED.
     */
    override fun getProfile(token: String?, callback: UserInterface.ProfileCallback?) {
        val call = APIUtils.getUserService().profile(token)
        call!!.enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                when (response.code()) {
                    STATUS_CODE.OK -> {
                        response.body()?.let {
                            callback!!.success(it)
                        } ?: run {
                            callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                        }
                    }
                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", UserInterface.ERROR_AUTHORIZED)
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            response.errorBody()?.let {
                                JSONObject(it.string()).let { jo ->
                                    callback!!.fail(
                                        jo.getString("error"),
                                        UserInterface.ERROR_AUTHORIZED
                                    )
                                }
                            } ?: run {
                                callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                            }
                        } catch (ex: Exception) {
                            callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                        }
                    }

                    else -> callback!!.fail("Error.", UserInterface.OTHER_ERROR)
                }
            }

            override fun onFailure(call: Call<User>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", UserInterface.ERROR_NETWORK)
                } else {
                    callback!!.fail("Other error", UserInterface.OTHER_ERROR)
                }
            }
        })
    }

    override fun updateAvatar(
        token: String?,
        file: File?,
        callback: UserInterface.UpdateAvatarCallback?
    ) {
        // The whole file becomes the part's body, typed multipart/form-data.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The part is named "avatar" and carries the file's own name as its filename; file must be
        // non-null at this point or the !! throws.
        val body = MultipartBody.Part.createFormData("avatar", file!!.name, requestBody)
        val call = APIUtils.getUserService().updateAvatar(token, body)
        // The response body type is Any because its content is never read; only the status code
        // decides the outcome.
        call!!.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                when (response.code()) {
                    STATUS_CODE.OK -> {
                        // Success hands back the local file's absolute path, not anything from the
                        // server response.
                        callback!!.success(file.absolutePath)
                    }
                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", UserInterface.ERROR_BAD_REQUEST)
                    // As in login and getProfile, a 401 error body's "error" text is forwarded if
                    // present, otherwise the fixed message is used.
                    STATUS_CODE.UN_AUTHORIZE -> {
                        try {
                            response.errorBody()?.let {
                                JSONObject(it.string()).let { jo ->
                                    callback!!.fail(
                                        jo.getString("error"),
                                        UserInterface.ERROR_AUTHORIZED
                                    )
                                }
                            } ?: run {
                                callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                            }
                        } catch (ex: Exception) {
                            callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                        }

                    }

                    else -> callback!!.fail("Error.", UserInterface.OTHER_ERROR)
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", UserInterface.ERROR_NETWORK)
                } else {
                    callback!!.fail("Other error", UserInterface.OTHER_ERROR)
                }
            }
        })
    }

    override fun updatePassword(
        token: String?,
        password: String?,
        confirmPassword: String?,
        callback: UserInterface.UpdatePasswordCallback?
    ) {
        // The two values are sent as given under password and password_confirmation; they are not
        // compared locally before the request.
        val params = HashMap<String, String?>()
        params["password"] = password
        params["password_confirmation"] = confirmPassword

        val call = APIUtils.getUserService().updatePassword(token, params)
        call!!.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                when (response.code()) {
                    STATUS_CODE.OK -> {
                        callback!!.success()
                    }
                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", UserInterface.ERROR_BAD_REQUEST)
                    // Unlike the methods above, this 401 branch does not read the error body; it
                    // always sends the fixed "Un authorize" message.
                    STATUS_CODE.UN_AUTHORIZE -> {
                        callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)

                    }

                    else -> callback!!.fail("Error.", UserInterface.OTHER_ERROR)
                }
            }

            // For every status or failure, the callback receives exactly one success or fail call.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", UserInterface.ERROR_NETWORK)
                } else {
                    callback!!.fail("Other error", UserInterface.OTHER_ERROR)
                }
            }
        })
    }

    override fun submitToken(
        token: String?,
        deviceId: String?,
        deviceToken: String?,
        deviceType: String?,
        systemVersion: String?,
        callback: UserInterface.SubmitTokenCallback?
    ) {
        // The four device fields travel in the map, while the auth token is passed to submitToken
        // as a separate argument.
        val params = HashMap<String, String?>()
        params["device_id"] = deviceId
        params["device_token"] = deviceToken
        params["device_type"] = deviceType
        params["system_version"] = systemVersion

        val call = APIUtils.getUserService().submitToken(token, params)
        call!!.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                when (response.code()) {
                    STATUS_CODE.OK -> {
                        callback!!.success()
                    }
                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", UserInterface.ERROR_BAD_REQUEST)
                    // A 401 here also gives only the fixed message, with no error-body parsing.
                    STATUS_CODE.UN_AUTHORIZE -> callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                    else -> callback!!.fail("Error.", UserInterface.OTHER_ERROR)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", UserInterface.ERROR_NETWORK)
                } else {
                    callback!!.fail("Other error", UserInterface.OTHER_ERROR)
                }
            }
        })
    }

    override fun logout(token: String?, callback: UserInterface.LogoutCallback?) {
        val call = APIUtils.getUserService().logout(token)
        call!!.enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                when (response.code()) {
                    // This is the only method that also accepts STATUS_CODE.OK_NO_DATA as success,
                    // so either constant completes the logout.
                    STATUS_CODE.OK, STATUS_CODE.OK_NO_DATA -> {
                        callback!!.success()
                    }
                    STATUS_CODE.BAD_REQUEST -> callback!!.fail("Bad request", UserInterface.ERROR_BAD_REQUEST)
                    STATUS_CODE.UN_AUTHORIZE -> callback!!.fail("Un authorize", UserInterface.ERROR_AUTHORIZED)
                    else -> callback!!.fail("Error.", UserInterface.OTHER_ERROR)
                }
            }

            // Uses the same IOException split as the other methods, so a logout that never reaches
            // the server is reported as a network error, not a success.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                if (t is IOException) {
                    callback!!.fail("Network error", UserInterface.ERROR_NETWORK)
                } else {
                    callback!!.fail("Other error", UserInterface.OTHER_ERROR)
                }
            }
        })
    }
}
