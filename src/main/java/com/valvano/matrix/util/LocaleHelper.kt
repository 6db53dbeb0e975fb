package com.valvano.matrix.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The UI language, English or Chinese. The choice is kept in its own preferences file, since
 * attachBaseContext runs before MMKV is initialised; until a first switch the system language
 * stands.
 */
object LocaleHelper {
    private const val PREFS = "locale"
    private const val KEY_LANGUAGE = "language"

    /** The current activity, for getString without a context; activities set and clear it. */
    @SuppressLint("StaticFieldLeak")
    var context: Context? = null

    fun getString(@StringRes id: Int): String = context!!.getString(id)

    /** Wraps [base] in the stored language, for attachBaseContext. */
    fun setLocale(base: Context?): Context {
        val context = requireNotNull(base)
        val language = prefs(context).getString(KEY_LANGUAGE, null) ?: return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(language))
        return context.createConfigurationContext(config)
    }

    /** Stores the other language; the caller recreates the activity to show it. */
    fun switchLocale(context: Context) {
        val current = prefs(context).getString(KEY_LANGUAGE, null)
            ?: ConfigurationCompat.getLocales(context.resources.configuration)[0]?.language
        val next = if (current == Locale.CHINESE.language) Locale.ENGLISH else Locale.CHINESE
        prefs(context).edit().putString(KEY_LANGUAGE, next.language).commit()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
