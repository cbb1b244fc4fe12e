/*
 * Keeps one private preferences file behind a lazily created singleton. Strings and primitives use
 * their native setters, and any other value is saved as a JSON string through the app's Gson
 * instance. A value reads back correctly only when the runtime type given to put matches the class
 * later passed to get.
 */
package com.dranonix.brainfitbaby.utils

import android.content.Context
import android.content.SharedPreferences
import com.dranonix.brainfitbaby.common.MyApp

class SharedPrefsUtil private constructor() {
    private val mSharedPreferences: SharedPreferences

    /**
     * Dispatches on the requested class, not on the stored type. Only primitive class objects
     * reach the typed branches, and Kotlin Int::class.java is Integer.TYPE, so a boxed class goes
     * to Gson instead. defaultValue must match the chosen type or its cast throws, and the Gson
     * branch ignores it.
     */
    operator fun <T> get(key: String?, anonymousClass: Class<T>, defaultValue: T): T {
        return when (anonymousClass) {
            String::class.java -> mSharedPreferences.getString(key, defaultValue as String) as T
            java.lang.Boolean.TYPE -> mSharedPreferences.getBoolean(key, defaultValue as Boolean) as T
            java.lang.Float.TYPE -> mSharedPreferences.getFloat(key, defaultValue as Float) as T
            Integer.TYPE -> mSharedPreferences.getInt(key, defaultValue as Int) as T
            java.lang.Long.TYPE -> mSharedPreferences.getLong(key, defaultValue as Long) as T
            else -> MyApp.getGSon().fromJson(mSharedPreferences.getString(key, ""), anonymousClass)
        }
    }

    /**
     * Same dispatch with fixed fallbacks, so an unset key reads as "", false, 0f, 0 or 0L.
     */
    operator fun <T> get(key: String?, anonymousClass: Class<T>): T {
        return when (anonymousClass) {
            String::class.java -> mSharedPreferences.getString(key, "") as T
            java.lang.Boolean.TYPE -> mSharedPreferences.getBoolean(key, false) as T
            java.lang.Float.TYPE -> mSharedPreferences.getFloat(key, 0f) as T
            Integer.TYPE -> mSharedPreferences.getInt(key, 0) as T
            java.lang.Long.TYPE -> mSharedPreferences.getLong(key, 0) as T
            else -> MyApp.getGSon().fromJson(mSharedPreferences.getString(key, ""), anonymousClass)
        }
    }

    /**
     * Picks the setter from the runtime type of data, e.g. 5 goes through putInt and a User object
     * is saved as Gson JSON.
     */
    fun <T> put(key: String?, data: T) {
        val editor = mSharedPreferences.edit()
        when (data) {
            is String -> editor.putString(key, data)
            is Boolean -> editor.putBoolean(key, data)
            is Float -> editor.putFloat(key, data)
            is Int -> editor.putInt(key, data)
            is Long -> editor.putLong(key, data)
            else -> editor.putString(key, MyApp.getGSon().toJson(data))
        }
        editor.apply()
    }

    fun clear() {
        mSharedPreferences.edit().clear().apply()
    }

    companion object {
        private const val TAG = "SharedPrefsUtil"
        private const val PREFS_NAME = "share_prefs"
        private var sInstance: SharedPrefsUtil? = null

        fun getInstance(): SharedPrefsUtil {
                if (sInstance == null) {
                    sInstance =
                        SharedPrefsUtil()
                }
                return sInstance!!
            }
    }

    init {

        // Runs on the first getInstance and needs MyApp.getInstance() already set, or the !!
        // throws.
        mSharedPreferences = MyApp
            .getInstance()!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
