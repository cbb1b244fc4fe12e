/*
 * Checks SharedPrefsUtil's typed put and get. Each primitive and String reads back as written. An
 * object is stored as JSON text and reads back as an equal object, or as that text when read as a
 * String. A missing key returns the per-type default, or the default passed in.
 */
package com.dranonix.brainfitbaby

import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.utils.SharedPrefsUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPrefsUtilTest {
    @get:Rule
    val server = TestServer() // resets the SharedPrefsUtil singleton

    /**
     * A getter rather than a stored val, so each access reaches the instance in place after the
     * rule's reset.
     */
    private val prefs get() = SharedPrefsUtil.getInstance()

    @Test
    fun eachTypeReadsBackAsWrittenAndObjectsAsJson() {
        // 1 shl 40 is 1099511627776, beyond Int range, so a Long cut to an Int would not read back
        // equal.
        val big = 1L shl 40
        prefs.put("s", "text")
        prefs.put("b", true)
        prefs.put("f", 1.5f)
        prefs.put("i", 7)
        prefs.put("l", big)
        prefs.put("kid", Kid(id = 3, name = "Leo", dob = "2024-01-31"))
        assertEquals(listOf<Any?>("text", true, 1.5f, 7, big), listOf(prefs["s", String::class.java],
            prefs["b", Boolean::class.java], prefs["f", Float::class.java], prefs["i", Int::class.java], prefs["l", Long::class.java]))
        // A stored key wins over the default, so 7 comes back, not 99.
        assertEquals(7, prefs["i", Int::class.java, 99])
        assertEquals(Kid(id = 3, name = "Leo", dob = "2024-01-31"), prefs["kid", Kid::class.java])
        assertEquals("Leo", JSONObject(prefs["kid", String::class.java]).getString("name"))
    }

    @Test
    fun missingKeysGiveTheDefaults() {
        // Missing keys give "", false, 0f, 0 and 0L for the simple types and null for an object
        // type.
        assertEquals(listOf<Any?>("", false, 0f, 0, 0L, null), listOf(prefs["x", String::class.java],
            prefs["x", Boolean::class.java], prefs["x", Float::class.java], prefs["x", Int::class.java],
            prefs["x", Long::class.java], prefs["x", Kid::class.java]))
        assertEquals(listOf<Any?>("d", true, 2.5f, 5, 9L), listOf(prefs["x", String::class.java, "d"],
            prefs["x", Boolean::class.java, true], prefs["x", Float::class.java, 2.5f], prefs["x", Int::class.java, 5],
            prefs["x", Long::class.java, 9L]))
    }
}
