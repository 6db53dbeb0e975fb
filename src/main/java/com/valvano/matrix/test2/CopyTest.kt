package com.valvano.matrix.test2

import android.content.Context
import java.io.File

object CopyTest {
    /** Copies the asset fileName to filesDir/fileName, replacing an earlier copy. */
    fun copyAssetsFile2Phone(context: Context, fileName: String) {
        context.assets.open(fileName).use { input ->
            File(context.filesDir, fileName).outputStream().use { input.copyTo(it) }
        }
    }
}
