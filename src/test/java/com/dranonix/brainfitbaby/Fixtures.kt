package com.dranonix.brainfitbaby

import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** JSON the server sends, and the session a logged-in parent leaves in the preferences. */
object Fixtures {
    /** A birth date the given number of months (and 10 days) ago, so the age is months + 1/3. */
    fun dob(months: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -10); add(Calendar.MONTH, -months) }.time)

    fun kid(id: Int, name: String, months: Int) =
        """{"id":$id,"name":"$name","username":"k$id","avatar":null,"dob":"${dob(months)}","gender":"f"}"""

    fun user(name: String, vararg kids: String, token: String = "tok") =
        """{"id":7,"name":"$name","token":"$token","kids":[${kids.joinToString(",")}]}"""

    fun module(id: Int, from: Int, to: Int, description: String = "Moves") =
        """{"id":$id,"title":"Level $id","description":"$description","age_from":$from,"age_to":$to}"""

    fun task(id: Int, title: String, from: Double = 0.0, to: Double = 72.0, achieved: Boolean = false,
             notAchieved: Boolean = false, media: String? = null) =
        """{"id":$id,"title":"$title","description":"<p>Do $title</p>","help":"<p>Help $title</p>",""" +
            """"note":"Note $title","age_from":$from,"age_to":$to,"media_link":${media?.let { "\"$it\"" }},""" +
            """"achieved":$achieved,"not_achieved":$notAchieved,"not_attempted":${!achieved && !notAchieved},"image":null}"""

    fun list(vararg items: String) = items.joinToString(",", "[", "]")

    /** What LoginActivity saves after a login, so a test can start behind the login. */
    fun signIn(userJson: String, token: String = "tok", selectedKid: Int = 0) {
        val prefs = SharedPrefsUtil.getInstance()
        prefs.put("COM.BRAINFIT.BABY_SP_TOKEN_FOR_REQUEST", "Token token=\"$token\"")
        prefs.put("COM.BRAINFIT.BABY_SP_TOKEN", token)
        prefs.put("COM.BRAINFIT.BABY_SP_USER_INFO_OBJECT",
            com.dranonix.brainfitbaby.common.MyApp.getGSon().fromJson(userJson, com.dranonix.brainfitbaby.api.response.user.User::class.java))
        prefs.put("COM.BRAINFIT.BABY_SP_SELECTED_KID", selectedKid)
        prefs.put("COM.BRAINFIT.BABY_SP_FIRST_TIME_OPEN_APP", false)
    }
}
