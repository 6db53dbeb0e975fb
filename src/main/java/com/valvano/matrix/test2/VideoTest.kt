/*
 * Copies two MP4 assets on a background coroutine, then plays the first in eight VideoViews and,
 * about two seconds later, the second in a ninth. The copies run before any path is set, so the
 * files exist when playback starts. startPlay sets the path and starts looping playback once the
 * player is prepared.
 */
package com.valvano.matrix.test2

import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.valvano.matrix.databinding.VideoTestBinding
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoTest : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = VideoTestBinding.inflate(layoutInflater)
        setContentView(inflate.root)
        GlobalScope.launch{
            // These suspend-free calls run one after another on the coroutine's thread. Both
            // finish before the UI work is posted.
            CopyTest.copyAssetsFile2Phone(this@VideoTest,"4k_3.mp4")
            CopyTest.copyAssetsFile2Phone(this@VideoTest,"4k.mp4")
            runOnUiThread {
                // Builds the path as filesDir plus the asset name, e.g. <filesDir>/4k_3.mp4.
                val path = filesDir.absolutePath + File.separator + "4k_3.mp4"
                println("mp4 path:" + path)
                startPlay(inflate.v1, path)
                startPlay(inflate.v2, path)
                startPlay(inflate.v3, path)
                startPlay(inflate.v4, path)
                startPlay(inflate.v5, path)
                startPlay(inflate.v6, path)
                startPlay(inflate.v7, path)
                startPlay(inflate.v8, path)
            }
            // Runs on the main thread 2000 ms after being posted from the coroutine. It is not
            // timed from when the first eight views start.
            inflate.v6.postDelayed(
                {
                    val path = filesDir.absolutePath + File.separator + "4k.mp4"
                    println("mp4 path:" + path)
                    startPlay(inflate.v9, path)
                }, 2000
            )
        }
    }

    fun startPlay(v: VideoView, path:String) {
        v.apply {
            setVideoPath(path)
            setOnPreparedListener { player ->
                player.start()
                // With looping on, each view restarts from the beginning when the clip ends.
                player. setLooping( true )

            }
        }

    }
}
