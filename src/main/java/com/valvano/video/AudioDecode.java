/*
 * Wraps an Android MediaCodec AAC-LC decoder configured for 16 kHz mono. decode parses a 12-byte
 * header (4-byte type, 8-byte pts), feeds the payload into the codec and drains any ready output
 * buffers on the caller's thread. startDecode starts a background thread that idles until
 * stopDecode clears the flag, then stops and releases the codec, so decode must not be called
 * after that.
 */
package com.valvano.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioDecode {
    private final String TAG = "AudioDecode";

    // parameters for the audio decoder
    private final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC; // AAC LC

    private final int DEFAULT_TIMEOUT_US = 50;

    private MediaCodec mDecoder = null;
    private MediaFormat mFormat = null;
    private MediaCodec.BufferInfo mBufferInfo;

    /**
     * Written by stopDecode and polled by the background thread's loop.
     */
    private boolean isDecoding = false;

    private Queue<byte[]> mData = new ConcurrentLinkedQueue<>();

    public interface OnErrorListener {
        void onRecvData(long pts);
        void onError(String text);
    }
    public OnErrorListener onErrorListener = null;


    private String DEF_TAG = "";

    int SAMPLERATE = 16000;
    /**
     * Creates, configures and starts the codec immediately; if creation fails, mDecoder stays null
     * and decode cannot be used.
     */
    public AudioDecode() {
        try {
            mDecoder = MediaCodec.createDecoderByType(MIME_TYPE);

            mFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLERATE, 1);
            mFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // Each input buffer can take up to 256 KB, so a larger payload does not fit a single
            // buffer.
            mFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 256 * 1024);

            if (8000 == SAMPLERATE) {
                ByteBuffer csd_0 = ByteBuffer.wrap(new byte[]{});
                mFormat.setByteBuffer(DEF_TAG, csd_0);
            } else if (16000 == SAMPLERATE) {
                ByteBuffer csd_0 = ByteBuffer.wrap(new byte[]{});
                mFormat.setByteBuffer(DEF_TAG, csd_0);
            }
            mDecoder.configure(mFormat, null, null, 0);

            mDecoder.start();
            mBufferInfo = new MediaCodec.BufferInfo();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(DEF_TAG, "[audio decode] init exception! " + e.toString());
            if (onErrorListener != null) {
                onErrorListener.onError("[audio decode] init exception! ");
            }
        }
    }
    public void setListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void startDecode() {
        isDecoding = true;
        Log.i(DEF_TAG, "[audio decode] start!");

        new Thread(new Runnable() {
            long ts = SystemClock.currentThreadTimeMillis();

            @Override
            public void run() {
                try {
                    Log.i(DEF_TAG, "[audio decode] thread is running...");
                    Thread.currentThread().setName("audioDecode");

                    // Runs the worker at audio thread priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

                    mData.clear();
                    while (isDecoding) {
                        if (mData.size() <= 0) {
                            SystemClock.sleep(200);
                        }
                    }

                    Log.i(DEF_TAG, "[audio decode] thread is stopping...");
                    mData.clear();

                    // Codec teardown happens here on the worker thread, only after the loop ends.
                    mDecoder.stop();
                    mDecoder.release();
                    mDecoder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(DEF_TAG, "[audio decode] release exception! " + e.toString());
                    if (onErrorListener != null) {
                        onErrorListener.onError("audio decode exception");
                    }
                }

                Log.i(DEF_TAG, "[audio decode] thread is done.");
            }
        }).start();
    }
    public void decode(byte[] data) {
        // Anything shorter than the 12-byte header is ignored.
        if (data == null || data.length < 4 + 8) {
            return;
        }

        /**
         * Frame storage structure = Frame Header  + Frame Payload
         * Frame header structure = VALID + PTS
         * VALID = type(4 bytes)
         * PTS   = pts in millisecond(8 bytes)
         * Frame Payload = Frame data
         */
        int type = 0;
        int a = data[0] & 0xFF;
        int b = data[1] & 0xFF;
        int c = data[2] & 0xFF;
        int d = data[3] & 0xFF;
        // Big-endian: bytes 00 00 00 02 give type 2.
        type = (a << 24) & 0xff000000 | (b << 16) & 0xff0000 | (c << 8) & 0xff00 | d & 0xff;

        long pts = 0;
        long a1 = data[4] & 0xFF;
        long b1 = data[5] & 0xFF;
        long c1 = data[6] & 0xFF;
        long d1 = data[7] & 0xFF;
        long a2 = data[8] & 0xFF;
        long b2 = data[9] & 0xFF;
        long c2 = data[10] & 0xFF;
        long d2 = data[11] & 0xFF;

        // Big-endian 64-bit millisecond timestamp; e.g. bytes 00 00 00 00 00 00 03 E8 give 1000.
        pts = (a1 << 56) & 0xff00000000000000L
                | (b1 << 48) & 0xff000000000000L
                | (c1 << 40) & 0xff0000000000L
                | (d1 << 32) & 0xff00000000L
                | (a2 << 24) & 0xff000000L
                | (b2 << 16) & 0xff0000L
                | (c2 << 8) & 0xff00L
                | d2 & 0xffL;

        // The payload follows the header; a 112-byte packet carries 100 payload bytes.
        int size = data.length - 4 - 8;

        // Only codec-config (flag 2) and plain data (0) frames pass; any other type is logged with
        // its pts and dropped.
        if (type != MediaCodec.BUFFER_FLAG_CODEC_CONFIG && type != 0) {
            Log.e(TAG, "[" + pts + "]invalid packet! flags = " + type);
            return;
        }

        // Waits at most 50 µs for a free input buffer; if none is free, this frame is dropped.
        int inputBufferIndex = mDecoder.dequeueInputBuffer(50);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mDecoder.getInputBuffer(inputBufferIndex);
            inputBuffer.clear();
            inputBuffer.put(data, 12, size);
            // The type passes through as the codec flags, so a config frame reaches the codec as
            // codec-specific data; the presentation time is always 0, not the parsed pts.
            mDecoder.queueInputBuffer(inputBufferIndex, 0, inputBuffer.position(), 0, type);
        }

        int outputBufferIndex;
        // Drains output until the codec reports nothing ready; other negative codes, such as a
        // format change, just loop again.
        do {
            outputBufferIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, 50);

            if (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = mDecoder.getOutputBuffer(outputBufferIndex);
                byte[] dts = new byte[mBufferInfo.size];
                outputBuffer.get(dts);
                outputBuffer.clear();
                // Returns the buffer without rendering, since no output surface is configured.
                mDecoder.releaseOutputBuffer(outputBufferIndex, false);
            }
        } while (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER);
    }


    /**
     * Only clears the flag; the idle thread notices within about 200 ms and then releases the
     * codec.
     */
    public void stopDecode() {
        isDecoding = false;
        Log.i(DEF_TAG, "[audio decode] stop!");
    }
}
