/*
 * Checks that LocaleHelper.switchLocale toggles the app between English and Chinese, and that each
 * choice is what setLocale applies afterwards. Starting from the "en" qualifier, two switches
 * bring the language back to "en".
 */
package com.valvano.matrix.util

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LocaleHelperTest {
    /**
     * The language code of the configuration's first locale.
     */
    private fun language(context: Context) = context.resources.configuration.locales[0].language

    @Test
    @Config(qualifiers = "en")
    fun switchedLanguageIsKeptForTheNextStart() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("en", language(LocaleHelper.setLocale(app)))

        LocaleHelper.switchLocale(LocaleHelper.setLocale(app))
        // A restarted activity wraps its new base context again.
        assertEquals("zh", language(LocaleHelper.setLocale(app)))

        LocaleHelper.switchLocale(LocaleHelper.setLocale(app))
        assertEquals("en", language(LocaleHelper.setLocale(app)))
    }
}
