/*
 * Holds the app-wide constant values in one place: defaults, a timeout and a click delay, HTTP
 * status codes, request error categories, dialog actions, preference keys, intent extra keys, page
 * sizes and user role strings. Each related group sits in a nested interface whose companion
 * object holds the values, so callers write them as Constants.STATUS_CODE.OK. No state or
 * behaviour lives here; every member is a compile-time constant.
 */
package com.dranonix.brainfitbaby.common

object Constants {
    const val DEFAULT_LANGUAGE = "vi"
    const val DEFAULT_LANGUAGE_POSITION = 0
    const val DEFAULT_STRING = ""
    const val DEFAULT_INT = 0
    const val DEFAULT_BOOLEAN = false
    const val TIMEOUT_SOCKET_CONNECTION = 60000
    const val DELAY_DOUBLE_CLICK_TIME = 1000
    const val APP_NAME_EXOPLAYER = "BrainFit Baby ExoPlayer"
    const val CHANNEL_ID = "fcm_brainfit_baby_app"

    /**
     * These values match the standard HTTP status codes, with 204 meaning a success response that
     * carries no body.
     */
    interface STATUS_CODE {
        companion object {
            const val OK = 200
            const val OK_NO_DATA = 204
            const val BAD_REQUEST = 400
            const val UN_AUTHORIZE = 401
            const val NOT_FOUND = 404
        }
    }

    /**
     * The codes are distinct values from 1 to 5, although UN_AUTHORIZE (3) is declared after
     * SERVER_ERROR (4).
     */
    interface ERROR_REQUEST {
        companion object {
            const val NETWORK_ERROR = 1
            const val BAD_REQUEST = 2
            const val SERVER_ERROR = 4
            const val UN_AUTHORIZE = 3
            const val INCORRECT_INFORMATION = 5
        }
    }

    interface ACTION_DIALOG {
        companion object {
            const val UPDATE_PASSWORD = 1
            const val UPDATE_NAME = 2
            const val UPDATE_PHONE = 3
            const val UPDATE_EMAIL = 4
        }
    }

    interface SP {
        companion object {
            /**
             * Every key below is this prefix joined at compile time with its own suffix, so
             * LANGUAGE becomes "COM.BRAINFIT.BABY_SP_LANGUAGE".
             */
            const val APP_NAME = "COM.BRAINFIT.BABY_"
            const val LANGUAGE = APP_NAME + "SP_LANGUAGE"
            const val KEEP_SIGN_IN = APP_NAME + "SP_KEEP_SIGN_IN"
            const val SETTING_NOTIFICATION = APP_NAME + "SP_SETTING_NOTIFICATION"
            const val TOKEN = APP_NAME + "SP_TOKEN"
            const val TOKEN_FOR_REQUEST = APP_NAME + "SP_TOKEN_FOR_REQUEST"
            const val USER_ID = APP_NAME + "SP_USER_ID"
            const val USER_NAME = APP_NAME + "SP_USER_NAME"
            const val PASSWORD = APP_NAME + "SP_PASSWORD"
            const val USER_INFO_OBJECT = APP_NAME + "SP_USER_INFO_OBJECT"
            const val FIRST_TIME_OPEN_APP = APP_NAME + "SP_FIRST_TIME_OPEN_APP"
            const val SELECTED_KID = APP_NAME + "SP_SELECTED_KID"
        }
    }

    interface EXTRA {
        companion object {
            const val MODULE_ID = "MODULE_ID"
            const val TASK = "TASK"
            const val MODULE_DES = "MODULE_DES"
            const val MODULE_TITLE = "MODULE_TITLE"
        }
    }

    /**
     * Page sizes, one for each list type that is fetched in pages.
     */
    interface PAGINATION {
        companion object {
            const val COURSE = 10
            const val ANNOUNCEMENT = 10
            const val MESSAGE = 30
            const val INVOICE = 20
            const val ROOM = 20
        }
    }

    interface ROLE {
        companion object {
            const val SUPER_ADMIN = "super-admin"
            const val TEACHER = "teacher"
            const val STUDENT = "student"
            /**
             * The parent role is stored as the string "customer", so any check for a parent must
             * compare against that value and not against "parent".
             */
            const val PARENT = "customer"
        }
    }
}
