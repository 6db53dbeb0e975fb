package com.valvano.matrix.util

import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

object AnimUtil {
    /** A sideways shake of 10 px that swings [counts] times within one second. */
    fun shakeAnimation(counts: Int): Animation {
        val animation = TranslateAnimation(0f, 10f, 0f, 0f)
        animation.interpolator = CycleInterpolator(counts.toFloat())
        animation.duration = 1000
        return animation
    }
}
