/*
 * Plays encrypted 16-bit stereo PCM packets through a streaming AudioTrack. play checks each
 * packet and uses the first one to pick the sample rate and start the track. It then queues later
 * packets for a worker thread, which decrypts them and writes the audio that follows the 40-byte
 * header. A sample-rate change or stopPlay ends the worker, which releases its track, and a new
 * start is refused for one second after a release.
 */
package com.valvano.video;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.util.Log;

import com.valvano.video.util.AesUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlay {
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_CHANNAL_CONFIG = AudioFormat.CHANNEL_OUT_STEREO;
    private final ConcurrentLinkedQueue<byte[]> mData = new ConcurrentLinkedQueue<>();
    private boolean mIsPlayStarted = false;
    /**
     * Sample-rate index taken from packet byte 12; -1 until a packet or the constructor sets it.
     */
    private int mSampleRateConfig = -1;
    private int mMinBufferSize = -1;
    private AudioTrack mAudioTrack = null;
    private String DEF_TAG = "11";
    PlaybackParams playbackParams = new PlaybackParams();
    AesUtil cipher = AesUtil.buildAes(LkConfig.crc);
    int crc = LkConfig.crc;

    /**
     * Time of the last release, used for the one-second restart cooldown.
     */
    private long stopTime = 0;
    public AudioPlay(){
        initAudioPlayer(DEFAULT_SAMPLE_RATE);
    }

    public AudioPlay(int index){
        this.mSampleRateConfig = index;
        initAudioPlayer(FrameConfig.Companion.getSampleRate(index));
    }

    private synchronized boolean initAudioPlayer(int sampleRate) {
        // E.g. a release at t=5000 blocks restarts until t=6000, so play discards packets arriving
        // in that window.
        if (System.currentTimeMillis()-stopTime<1000){
            return false;
        }
        return initAudioPlayer(DEFAULT_STREAM_TYPE, sampleRate, DEFAULT_CHANNAL_CONFIG, DEFAULT_AUDIO_FORMAT);
    }

    private boolean initAudioPlayer(int streamType, int sampleRate, int channelConfig, int audioFormat) {
        if (mIsPlayStarted) {
            Log.e(DEF_TAG, "[audio play] already started");
            return false;
        }
        playbackParams.setSpeed(1.0f);
        try {
            mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // The buffer is four times the platform minimum for this rate and format.
            mAudioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, mMinBufferSize * 4, AudioTrack.MODE_STREAM);
            mAudioTrack.play();

            mData.clear();
            // startPlay's thread plays while mIsPlayStarted holds, so it is set before the thread starts
            mIsPlayStarted = true;
            startPlay();

            Log.e(DEF_TAG, "[audio play] start!"+mMinBufferSize);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(DEF_TAG, "[audio play] start exception! " + e.toString());
        }

        return mIsPlayStarted;
    }

    private void startPlay() {
        // the thread plays and releases only its own track, not one made by a later start
        final AudioTrack track = mAudioTrack;
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (mIsPlayStarted && track == mAudioTrack) {
                    byte[] data = mData.poll();
                    if (data == null) {
                        SystemClock.sleep(2);
                        continue;
                    }
                    // Byte 12 holds the sample-rate index; a different non-negative index stops
                    // playback so the next play call can restart at the new rate.
                    if (data[12]>=0&&mSampleRateConfig != data[12]){
                        System.out.println("audio play mSampleRateConfig:"+mSampleRateConfig+",current config:"+data[12]);
                        stopPlay();
                        break;
                    }
                    // Bytes 36 and 37 hold a little-endian key value; e.g. 0x34, 0x12 give 0x1234,
                    // and a change rebuilds the cipher.
                    int crc = ((data[37] & 0xff)<<8) + ((data[36] & 0xff));
                    if(crc!=AudioPlay.this.crc){
                        AudioPlay.this.crc = crc;
                        cipher = AesUtil.buildAes(crc);
                    }
                    // The bytes written come from data itself at offset 40, with decrypt's return
                    // value as the length.
                    int length = cipher.decrypt(data);
                    track.write(data,40,length);
                }
                release(track);
            }
        }.start();
    }

    /**
     * Only clears the flag and the queue; the worker thread releases the track when it next checks
     * the flag.
     */
    public void stopPlay(){
        mIsPlayStarted = false;
        mData.clear();
    }

    private void release(AudioTrack track){
        try {
            stopTime = System.currentTimeMillis();
            if (track != null) {
                track.stop();
                track.release();
            }
            mData.clear();

            Log.e(DEF_TAG, "[audio play] stop!");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(DEF_TAG, "[audio play] stop exception! " + e);
        } finally {
            if (mAudioTrack == track) mAudioTrack = null;
        }
    }
    public void play(byte[] data) {
        // Packets need the 40-byte header and byte 4 of at least 2; byte values are signed, so
        // 0x80 and above also fail.
        if(data.length < 40||data[4]<2){
            return;
        }

        if(!mIsPlayStarted){
            // While stopped, a packet with index 0 to 7 only starts the track and is not itself
            // queued.
            if(data[12]>=0 && data[12]<8) {
                mSampleRateConfig = data[12];
                initAudioPlayer(FrameConfig.Companion.getSampleRate(data[12]));
            }
        }else {
            mData.offer(data);
            // Caps the queue at 20 by dropping the oldest packet.
            if (mData.size() > 20) {
                mData.poll();
            }
        }
    }

    /**
     * Writes raw data straight to the track with no header or decryption; the track must exist,
     * and packets under 400 bytes are skipped.
     */
    public void play2(byte[] data) {
        if(data.length<400){
            return;
        }
        mAudioTrack.write(data,0,data.length);
    }
}
