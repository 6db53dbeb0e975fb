package com.valvano.matrix.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyCanvasTest {

    @Test
    fun drawsTheWallsCellLines() {
        // A wall of 2 columns and 3 rows: the callers pass row = column and colum = raw.
        val grid = MyCanvas(RuntimeEnvironment.getApplication())
        grid.row = 2
        grid.colum = 3
        grid.setRxList(List(6) { ByteArray(6) })
        grid.layout(0, 0, 200, 300)
        val bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)
        grid.draw(Canvas(bitmap))

        // One vertical line at x = 100, two horizontal ones at y = 100 and 200.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 50))
        assertEquals(Color.WHITE, bitmap.getPixel(50, 100))
        assertEquals(Color.WHITE, bitmap.getPixel(150, 200))
        // Inside the cells and on the outer edge nothing is drawn.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 250))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 150))
    }
}
