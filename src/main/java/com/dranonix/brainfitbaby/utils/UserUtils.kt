/*
 * Reads and resets the signed-in user's session values kept in SharedPrefsUtil under keys from
 * Constants.SP. The user is stored as JSON, and the selected kid is kept as an id that
 * getSelectedKid matches against that user's kid list.
 */
package com.dranonix.brainfitbaby.utils

import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.api.response.user.User
import com.dranonix.brainfitbaby.common.Constants

object UserUtils {

    private const val USER_OBJECT = Constants.SP.USER_INFO_OBJECT
    private const val USER_ID = Constants.SP.USER_ID
    private const val TOKEN_FOR_REQUEST = Constants.SP.TOKEN_FOR_REQUEST
    private const val TOKEN = Constants.SP.TOKEN
    private const val KID_SELECTED = Constants.SP.SELECTED_KID
    private const val FIRST_TIME_OPEN = Constants.SP.FIRST_TIME_OPEN_APP

    fun getUserObject(): User =
        SharedPrefsUtil.getInstance().get(USER_OBJECT, User::class.java)

    /**
     * Overwrites each key rather than removing it, using values whose runtime types match what the
     * getters request: tokens become "", ids become int 0, and the first-open flag goes back to
     * true.
     */
    fun clearUserData() {
        SharedPrefsUtil.getInstance().put(TOKEN_FOR_REQUEST, "")
        SharedPrefsUtil.getInstance().put(TOKEN, "")
        SharedPrefsUtil.getInstance().put(USER_OBJECT, "")
        SharedPrefsUtil.getInstance().put(USER_ID, 0)
        SharedPrefsUtil.getInstance().put(KID_SELECTED, 0)
        SharedPrefsUtil.getInstance().put(FIRST_TIME_OPEN, true)
    }

    /**
     * Reads "" when the key was never written.
     */
    fun getTokenForRequest(): String = SharedPrefsUtil.getInstance().get(TOKEN_FOR_REQUEST, String::class.java)

    fun getToken(): String = SharedPrefsUtil.getInstance().get(TOKEN, String::class.java)

    /**
     * Int::class.java is the primitive int class, so this reads through getInt and yields 0 when
     * no kid was stored.
     */
    fun getSelectedKidId(): Int = SharedPrefsUtil.getInstance().get(KID_SELECTED, Int::class.java)

    /**
     * Null when the user has no kids, or when no kid matches the stored id, including 0 after
     * clearUserData (whose "" reads back as no user at all).
     */
    fun getSelectedKid(): Kid? = (getUserObject() as User?)?.kids?.firstOrNull { it.id == getSelectedKidId() }
}
