/*
 * Declares the user account operations: login, logout, device token submission, profile loading,
 * and password and avatar updates. Each operation reports asynchronously through its own callback
 * with either success or fail(message, code).
 */
package com.dranonix.brainfitbaby.model.user

import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.base.BaseModelInterface
import java.io.File

interface UserInterface : BaseModelInterface {

    // Codes passed to fail, as in Constants.ERROR_REQUEST
    companion object {
        /**
         * The four codes take the values 1 to 4 and are compile-time constants, so callers can use
         * them directly as when branches.
         */
        const val ERROR_NETWORK = 1
        const val ERROR_BAD_REQUEST = 2
        const val ERROR_AUTHORIZED = 3
        const val OTHER_ERROR = 4
    }

    fun login(username: String?, password: String?, callback: LoginCallback?)

    fun logout(token: String?, callback: LogoutCallback?)

    /**
     * Every parameter is nullable, so the interface itself requires none of the device fields to
     * be present.
     */
    fun submitToken(token: String?, deviceId: String?, deviceToken: String?, deviceType: String?,
                    systemVersion: String?, callback: SubmitTokenCallback?)

    fun getProfile(token: String?, callback: ProfileCallback?)

    fun updatePassword(token: String?, password: String?, confirmPassword: String?, callback: UpdatePasswordCallback?)

    fun updateAvatar(token: String?, file: File?, callback: UpdateAvatarCallback?)

    interface LoginCallback {
        fun success(user: User)
        fun fail(error: String, errorCode: Int)
    }

    interface ProfileCallback {
        fun success(user: User)
        fun fail(error: String, errorCode: Int)
    }

    interface LogoutCallback {
        fun success()
        fun fail(error: String, errorCode: Int)
    }

    interface SubmitTokenCallback {
        fun success()
        fun fail(error: String, errorCode: Int)
    }

    interface UpdatePasswordCallback {
        fun success()
        fun fail(error: String, errorCode: Int)
    }

    interface UpdateAvatarCallback {
        /**
         * Unlike the logout, token and password callbacks, success here carries data back: the new
         * avatar URL as a String.
         */
        fun success(newAvatarUrl: String)
        fun fail(error: String, errorCode: Int)
    }
}
