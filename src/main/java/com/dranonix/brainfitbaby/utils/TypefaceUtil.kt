package com.dranonix.brainfitbaby.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import java.util.Locale

/**
 * Replaces the default fonts and includes helpers for loading and using fonts.
 */
object TypefaceUtil {
    /**
     * Using reflection to override default typeface
     *
     * NOTICE: DO NOT FORGET TO SET TYPEFACE FOR APP THEME AS DEFAULT TYPEFACE WHICH WILL BE
     * OVERRIDDEN
     *
     * @param context                  to work with assets
     * @param defaultFontNameToOverride for example "monospace"
     * @param customFontFileNameInAssets file name of the font from assets
     */
    @SuppressLint("DiscouragedPrivateApi")
    fun overrideFont(
        context: Context,
        defaultFontNameToOverride: String,
        customFontFileNameInAssets: String
    ) {
        // Any failure is only logged, and the platform font stays in place.
        try {
            val customFontTypeface = Typeface.createFromAsset(
                context.assets,
                customFontFileNameInAssets
            )
            val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(
                defaultFontNameToOverride
            )
            defaultFontTypefaceField.isAccessible = true
            // A null receiver sets the static field, so every later lookup of that default
            // typeface gets the asset font.
            defaultFontTypefaceField[null] = customFontTypeface
        } catch (e: Exception) {
            Log.e(
                "Typeface", "Can not set custom font $customFontFileNameInAssets" +
                    " instead of $defaultFontNameToOverride"
            )
        }
    }

    /**
     * Example: "<p>Hi</p>" becomes the style block, then "<body><p>Hi</p></body>".
     */
    fun getStyledFont(html: String): String {
        val cssStart = "<style type=\"text/css\">@font-face {font-family: CustomFont;" +
            "src: url(\"file:///android_asset/fonts/titillium_regular.ttf\")}body {" +
            "font-family: CustomFont;" +
            "font-size: medium;" +
            "text-align: justify;}</style>"
        // Lowercasing makes the tag checks case-insensitive.
        val addedBodyStart = !html.lowercase(Locale.getDefault()).contains("<body>")
        // No closing ">" here, so "</body >" also counts as present.
        val addedBodyEnd = !html.lowercase(Locale.getDefault()).contains("</body")
        return cssStart + (if (addedBodyStart) "<body>" else "") +
            html + if (addedBodyEnd) "</body>" else ""
    }
}
