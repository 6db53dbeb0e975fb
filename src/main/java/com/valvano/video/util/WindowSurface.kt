package com.valvano.video.util

import android.graphics.Color
import android.util.Log
import android.view.Surface

object WindowSurface {

    /** Paints the whole surface black; a surface that cannot be drawn on now is left as it is. */
    @JvmStatic
    fun setSurfaceBlack(surface: Surface?) {
        if (surface == null || !surface.isValid) return
        try {
            val canvas = surface.lockCanvas(null)
            canvas.drawColor(Color.BLACK)
            surface.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
            Log.e("WindowSurface", "setSurfaceBlack", e)
        }
    }
}
