/*
 * Gson model of a kid profile, with a nullable "error" field that shares the same type. It derives
 * the age in months from the raw dob string.
 */
package com.dranonix.brainfitbaby.api.response.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dranonix.brainfitbaby.utils.DateUtils
import com.dranonix.brainfitbaby.utils.safeString

data class Kid(

    @Expose
    @SerializedName("error")
    var error: String? = null,

    @Expose
    @SerializedName("id")
    var id: Int = 0,

    @Expose
    @SerializedName("username")
    var username: String? = null,

    @Expose
    @SerializedName("name")
    var name: String? = null,

    @Expose
    @SerializedName("avatar")
    var avatar: String? = null,

    @Expose
    @SerializedName("dob")
    var dob: String? = null,

    @Expose
    @SerializedName("gender")
    var gender: String? = null
) {


    /**
     * safeString turns a null dob into a string before DateUtils converts it, so this getter never
     * passes null. It is recomputed on every read.
     */
    val ageInMonth: Double
        get() = DateUtils.getKidAgeInMonth(dob.safeString())

    /**
     * toInt() truncates toward zero, so an age of 17.9 months becomes "17".
     */
    val ageInMonthString: String
        get() = ageInMonth.toInt().toString()

}
