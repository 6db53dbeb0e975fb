/*
 * Writes a single video track into an MPEG-4 file. The constructor creates the MediaMuxer, adds
 * the track from the given format and starts it. save writes one sample per call. stop finalizes
 * the file and releases the muxer, after which it cannot be reused.
 */
package com.valvano.matrix.test2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 封装
 */
public class LkMuxer {
    private String outputFilePath;
    MediaMuxer muxer;
    int videoTrackIndex;

    public LkMuxer(MediaFormat format, String outputFilePath) {
        this.outputFilePath = outputFilePath;
        try {
            muxer = new MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            videoTrackIndex = muxer.addTrack(format);
            muxer.start();
        } catch (IOException e) {
        }
    }

    private void save(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // 设置时间
        long presentationTimeUs = System.currentTimeMillis();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = System.currentTimeMillis();
        // Flags of 0 mark the sample as not being a key frame.
        bufferInfo.flags = 0;
        muxer.writeSampleData(videoTrackIndex, buffer, bufferInfo);
    }

    /**
     * 停止封装
     */
    public void stop() {
        muxer.stop();
        muxer.release();
    }
}
