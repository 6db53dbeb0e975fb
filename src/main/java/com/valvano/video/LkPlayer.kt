/*
 * Frames come in through addData, which passes video frames to decode only after start() and audio
 * frames to an AudioPlay, made on first use, only while audio is enabled. The Surface comes from
 * the attached TextureView. When the texture appears again or is destroyed the decoder is
 * released, so the next I-frame builds a new one for the current Surface. decode and
 * releaseDecoder both lock the player, so a release from a surface callback cannot interleave with
 * a decode call.
 */
package com.valvano.video

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.valvano.video.model.FrameInfo
import com.valvano.video.util.AesUtil

/**
 * Plays the assembled frames of one TX (40-byte header + payload, see FrameInfo): video goes
 * through a MediaCodec decoder onto the TextureView's Surface, audio to an AudioPlay. The decoder
 * is made at the first I-frame, with the codec and size that its header names.
 */
class LkPlayer {
    var mSurface: Surface? = null
    var codecInfo: MediaCodecInfo? = null
        private set
    private var textureView: TextureView? = null
    private var decoder: MediaCodec? = null
    /**
     * Key of the running decoder, (codeType shl 8) + viInfo, e.g. codeType 1 and viInfo 3 give
     * 259; -1 means no decoder, so any I-frame differs from it.
     */
    private var format = -1
    private val bufferInfo = MediaCodec.BufferInfo()
    private var playOnPrepare = false
    private var name = "default"
    private var isPlay = false
    private var hasFrame = false
    private var audioEnable = false
    private var audioPlay: AudioPlay? = null
    /**
     * The key that aes was built from; decode rebuilds aes whenever a frame's header names a
     * different one.
     */
    private var crc = LkConfig.crc
    private var aes = AesUtil.buildAes(crc)

    fun setPlayOnPrepare(playOnPrepare: Boolean) {
        this.playOnPrepare = playOnPrepare
    }

    fun setName(name: String) {
        this.name = name
    }

    fun addTextureView(textureView: TextureView) {
        this.textureView = textureView
        // A listener set after the texture is ready gets no available callback, so the Surface for
        // an already available texture is made here.
        if (textureView.isAvailable) mSurface = Surface(textureView.surfaceTexture)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The old decoder renders to the old Surface; dropping it makes the next I-frame
                // start one on the new Surface.
                releaseDecoder()
                mSurface = Surface(surface)
                if (playOnPrepare) start()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releaseDecoder()
                mSurface?.release()
                mSurface = null
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    fun start() {
        isPlay = true
    }

    fun startAudio() {
        audioEnable = true
    }

    fun audioEnable(enable: Boolean) {
        audioEnable = enable
        // Turning audio off also discards the AudioPlay, so a later enable builds a fresh one from
        // the next audio frame.
        if (!enable) stopAudio()
    }

    fun release() {
        isPlay = false
        releaseDecoder()
        stopAudio()
    }

    /** The last decoded picture drawn into bitmap, or null while there is none. */
    fun getBitmap(bitmap: Bitmap): Bitmap? {
        val view = textureView ?: return null
        // hasFrame is set only after an output buffer has been released to the decoder, and
        // releaseDecoder clears it.
        if (!hasFrame || !view.isAvailable) return null
        return view.getBitmap(bitmap)
    }

    fun addData(data: ByteArray) {
        // Shorter than the 40-byte header, so nothing can be read from it.
        if (data.size < 40) return
        if (FrameInfo.isViedo(data)) {
            if (isPlay) decode(data)
        } else if (audioEnable) {
            // The AudioPlay is built once, from byte 12 of the first audio frame; later frames
            // reuse it whatever their byte 12 holds.
            val player = audioPlay ?: AudioPlay(data[12].toInt()).also { audioPlay = it }
            player.play(data)
        }
    }

    @Synchronized
    private fun decode(data: ByteArray) {
        val frame = FrameInfo(data)
        // byte 4 is 1 when packets of the frame were lost
        if (frame.marker == 1) return
        // A decoder is rebuilt only at an I-frame whose codec/size key differs from the running
        // one; frames before the first I-frame find no decoder and are dropped below.
        if (frame.isIframe() && format != (frame.codeType shl 8) + frame.viInfo) {
            releaseDecoder()
            startDecoder(frame)
        }
        val codec = decoder ?: return
        if (frame.crc != crc) {
            crc = frame.crc
            aes = AesUtil.buildAes(crc)
        }
        // The returned length is taken as the payload size, which is read from offset 40, just
        // after the header.
        val length = aes.decrypt(data)
        try {
            // Waits at most 10 ms (10_000 µs) for an input buffer; when none is free the frame is
            // skipped, but ready output is still drained.
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                val buffer = codec.getInputBuffer(index)!!
                buffer.clear()
                // An oversized frame is queued as an empty buffer so that the dequeued index goes
                // back to the codec.
                if (length > buffer.capacity()) {
                    Log.e("LkPlayer", "$name: frame ${frame.frameNo} of $length bytes is too big")
                    codec.queueInputBuffer(index, 0, 0, 0, 0)
                } else {
                    buffer.put(data, 40, length)
                    val flags = if (frame.isIframe()) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                    // The header timestamp is multiplied by 1000 to give the microseconds that
                    // queueInputBuffer takes.
                    codec.queueInputBuffer(index, 0, length, frame.timestamp * 1000L, flags)
                }
            }
            // Drains every ready output without waiting. Format and buffer change codes are
            // negative but are not INFO_TRY_AGAIN_LATER, so the loop goes on past them.
            while (true) {
                val out = codec.dequeueOutputBuffer(bufferInfo, 0)
                if (out == MediaCodec.INFO_TRY_AGAIN_LATER) break
                if (out >= 0) {
                    // Renders only when a Surface exists; otherwise the buffer is just handed
                    // back.
                    codec.releaseOutputBuffer(out, mSurface != null)
                    hasFrame = true
                }
            }
        } catch (e: Exception) {
            Log.e("LkPlayer", "$name: decode", e)
            // After any codec error the decoder is dropped and format goes back to -1, so the next
            // I-frame builds a new one.
            releaseDecoder()
        }
    }

    private fun startDecoder(frame: FrameInfo) {
        val mime = FrameConfig.getCodecType(frame.codeType)
        val size = FrameConfig.getVideoSize(frame.viInfo)
        try {
            val mediaFormat = MediaFormat.createVideoFormat(mime, size.width, size.height)
            // The input limit is one byte per pixel, e.g. 1920x1080 allows 2,073,600 bytes per
            // frame.
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, size.width * size.height)
            val codec = MediaCodec.createDecoderByType(mime)
            codec.configure(mediaFormat, mSurface, null, 0)
            codec.start()
            decoder = codec
            // Set only after start() succeeds, so a failed start leaves -1 and each later I-frame
            // tries again.
            format = (frame.codeType shl 8) + frame.viInfo
            // a host without a codec list cannot tell which codec this is
            codecInfo = runCatching { codec.codecInfo }.getOrNull()
        } catch (e: Exception) {
            Log.e("LkPlayer", "$name: no decoder for '$mime' ${size.width}x${size.height}", e)
        }
    }

    @Synchronized
    private fun releaseDecoder() {
        val codec = decoder ?: return
        // Cleared before stopping, so decode sees no decoder while this one is being torn down.
        decoder = null
        format = -1
        hasFrame = false
        try {
            // stop() can throw when the codec is already in an error state; release() still runs
            // after it.
            codec.stop()
        } catch (e: Exception) {
        }
        codec.release()
    }

    private fun stopAudio() {
        audioPlay?.stopPlay()
        audioPlay = null
    }
}
