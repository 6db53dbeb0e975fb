package com.valvano.matrix.util

import android.content.Context

object NetworkUtil {
    /** The app's versionName from the manifest, e.g. "V1.1.8". */
    fun getVerName(context: Context): String {
        return context.packageManager
            .getPackageInfo(context.packageName, 0).versionName
    }
}
