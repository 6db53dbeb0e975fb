/*
 * Rebuilds whole video and audio frames from packets that each start with a 40-byte header, which
 * FrameInfo parses, and passes them to mCallback. onrecvData is the only entry point. It checks
 * the lengths, then copies video packets into a ring of reusable buffers (with one extra slot for
 * I-frames) and audio packets into a new array for each frame. A finished video frame is either
 * delivered at once or held in a timestamp-ordered queue until more than cacheSize frames wait.
 * handLostFrame and the end-of-frame length check count damage in lostFrameCount. All state is
 * plain mutable fields with no locking, so calls must come one at a time.
 */
package com.valvano.video

import android.util.Log
import com.valvano.video.model.FrameInfo
import java.util.PriorityQueue
import java.util.concurrent.LinkedBlockingQueue

class VaDataHandle(val audioTx: Boolean, val ip: ByteArray) {

    var mCallback: DataReceiver.OnRecvFrame? = null

    /**
     * Changes only when a new frame starts. lastVideoFrameNo instead follows every video packet
     * and only feeds the gap log.
     */
    private var lastFrameNo: Int = 0
    /**
     * mIndex is the ring slot of the current non-I-frame, kept in 0 until length; total is the
     * number of bytes written so far into the current frame's buffer.
     */
    private var mIndex = 0
    private var total = 0

    /**
     * Only the immediately previous seqNo is kept, so only back-to-back duplicate packets are
     * dropped.
     */
    private var lastSeqNo: Int = 0
    private var timestamp: Int = 0

    private val mDatas: ArrayList<ByteArray>
    private var lastFrameInfo = FrameInfo(ByteArray(40))

    /**
     * poll returns the frame with the smallest timestamp, so held frames leave in timestamp order.
     */
    private val videoQueue =
        PriorityQueue<FrameInfo> { frameInfo1, frameInfo2 -> frameInfo1.timestamp - frameInfo2.timestamp }

    private val audioQueue = LinkedBlockingQueue<ByteArray>()

    private var audioData = ByteArray(1400 * 3)
    /**
     * Counts the packets of the current audio frame; the next packet's offset assumes each earlier
     * one carried 1400 payload bytes.
     */
    private var audioIndex = 0
    private var lastVideoFrameNo = 0
    private var lastFrameNo1 = 0

    private var lastAudioFrameNo = -1

    var mIp = 256
    private var cacheSize = 10
    var audioEnable = true
    private val length = 20
    var videoEnable: Boolean = false

    init {
        // With cacheSize 0, every finished frame goes straight to the callback with no reordering.
        if (audioTx) {
            cacheSize = 0
        }
        println("datarecv VaDataHandle init :${ip.contentToString()}")
        mDatas = ArrayList(length + 1)
        // the extra buffer at index `length` holds I-frames
        for (i in 0..length) {
            if (i == length) {
                mDatas.add(ByteArray(30720))
            } else {
                mDatas.add(ByteArray(10240))
            }
        }
    }

    fun onrecvData(data: ByteArray, ip: Byte) {
        val frameInfo = FrameInfo(data)

        if (!hasValidLengths(frameInfo, data.size)) {
            Log.e("DataRecv", "invalid length $frameInfo")
            return
        }

        if (frameInfo.isVideoFrame()) {//video data
            if (frameInfo.frameNo - lastVideoFrameNo > 1) {
                Log.e("udp", "ip:$ip, lost frame ${frameInfo.frameNo}-$lastVideoFrameNo")
            }
            lastVideoFrameNo = frameInfo.frameNo

            handLostFrame(frameInfo, lastFrameInfo)
            if (frameInfo.frameNo < lastFrameNo) {
                Log.e("udp", "frameError ${frameInfo.frameNo}")
            }
            // Here index still names the previous non-I-frame's slot, so the flush below can reach
            // that buffer before the ring advances.
            var index = mIndex
            if (lastSeqNo == frameInfo.seqNo) {
                Log.e("DataRecv", frameInfo.toString())
                return
            } else {
                lastSeqNo = frameInfo.seqNo
            }
            // Later packets of a frame skip their own 40-byte header, but the first packet keeps
            // it, so every buffer starts with its frame's header.
            var writeOffset = 40
            if (lastFrameNo != frameInfo.frameNo) {
                // The previous frame never got its end packet, so it is delivered as it is, with
                // byte 4 set to 1.
                if (!lastFrameInfo.isEnd()) {
                    val lastIndex = if (lastFrameInfo.isIframe()) length else index
                    mDatas[lastIndex][4] = 1
                    mCallback?.onRecvFrame(mDatas[lastIndex])
                }
                if (!frameInfo.isIframe()) {
                    // For example, a mIndex of 19 wraps to 0. I-frames leave the ring alone
                    // because they always use slot length.
                    this.mIndex++
                    this.mIndex %= length
                    index = this.mIndex
                }
                lastFrameNo = frameInfo.frameNo
                total = 0
                writeOffset = 0
            }
            lastFrameInfo = frameInfo
            // For frameLen 3000 sent as rtpLen 1400, 1400 and 200, the writes are 1440 bytes at 0,
            // 1400 at 1440 and 200 at 2840, giving 3040 = frameLen + 40.
            val writeLength: Int = frameInfo.rtpLen + 40 - writeOffset
            val writeIndex = if (frameInfo.isIframe()) length else index

            // Grows the slot when the header says the frame is bigger than the slot.
            if (mDatas[writeIndex].size < (frameInfo.frameLen + 40)) {
                mDatas[writeIndex] = ByteArray(frameInfo.frameLen + 40)
            }
            // The packet is dropped rather than written past the end of the buffer.
            if (total + writeLength > mDatas[writeIndex].size) {
                Log.e("DataRecv", frameInfo.toString())
                return
            }

            System.arraycopy(data, writeOffset, mDatas[writeIndex], total, writeLength)
            total += writeLength

            if (frameInfo.isEnd()) {
                // A short total means packets went missing. lostFrameCount rises only when byte 4
                // is not yet set, so a frame is counted once.
                if (total != (frameInfo.frameLen + 40)) {
                    Log.e("udp", " lost frame ${frameInfo.frameNo} mid")
                    if (mDatas[writeIndex][4] == 0.toByte()) {
                        lostFrameCount++
                    }
                    mDatas[writeIndex][4] = 1
                }
                total = 0
                if (cacheSize == 0) {
                    mCallback?.onRecvFrame(mDatas[writeIndex])
                } else {
                    frameInfo.data = mDatas[writeIndex]
                    videoQueue.add(frameInfo)
                    // A timestamp below 40 empties the queue, including the frame just added.
                    if (frameInfo.timestamp < 40) {
                        Log.e("udp", "ip:$ip, clear ${frameInfo.timestamp}")
                        videoQueue.clear()
                    }
                    // videoEnable becomes true at the first delivery from the queue.
                    if (videoQueue.size > cacheSize) {
                        videoQueue.poll()?.apply {
                            mCallback?.onRecvFrame(this.data)
                        }
                        videoEnable = true
                    }
                }
            }
        } else { //audio
            if (audioEnable) {
                if (audioTx) {
                    // In audioTx mode each packet is a whole frame, copied out as header plus
                    // frameLen bytes.
                    if (frameInfo.frameLen > data.size - 40) {
                        Log.e("DataRecv", "invalid audio length $frameInfo")
                        return
                    }
                    mCallback?.onRecvFrame(data.copyOfRange(0, frameInfo.frameLen + 40))
                } else {

                    // A new array for each audio frame means an array already delivered is never
                    // overwritten later.
                    if (lastAudioFrameNo != frameInfo.frameNo) {
                        if (frameInfo.rtpLen > frameInfo.frameLen) {
                            Log.e("DataRecv", "invalid audio length $frameInfo")
                            return
                        }
                        audioData = ByteArray(frameInfo.frameLen + 40)
                        System.arraycopy(data, 0, audioData, 0, frameInfo.rtpLen + 40)
                        audioIndex = 1
                    } else {
                        // Long arithmetic keeps the bound check from overflowing Int; for example,
                        // the third packet goes at 2 * 1400 + 40 = 2840.
                        if (audioIndex.toLong() * 1400 + 40 + frameInfo.rtpLen > audioData.size) {
                            Log.e("DataRecv", "invalid audio length $frameInfo")
                            return
                        }
                        System.arraycopy(data, 40, audioData, audioIndex * 1400 + 40, frameInfo.rtpLen)
                        audioIndex++
                    }

                    if (frameInfo.frameNo < lastAudioFrameNo) {
                        Log.e("udp", "audio frameError ${frameInfo.frameNo}:${lastAudioFrameNo}")
                    } else if (frameInfo.frameNo - lastAudioFrameNo > 1) {
                    }

                    lastAudioFrameNo = frameInfo.frameNo

                    if (frameInfo.isEnd()) {
                        audioData[4] = 2
                        if (cacheSize == 0) {
                            mCallback?.onRecvFrame(audioData)
                        } else {
                            // Each add is followed at once by a poll, so the queue hands on the
                            // frame just added and is empty again afterwards.
                            audioQueue.add(audioData)
                            audioQueue.poll()?.apply {
                                mCallback?.onRecvFrame(this)
                            }
                        }
                        audioIndex = 0
                    }
                }
            }
        }
    }

    private fun hasValidLengths(frameInfo: FrameInfo, dataSize: Int): Boolean {
        // Because rtpLen is at most dataSize - 40, the payload copies after the header stay inside
        // data.
        return frameInfo.rtpLen >= 0 &&
                frameInfo.frameLen >= 0 &&
                // no frame is bigger than the largest input the decoder takes (4096x2160)
                frameInfo.frameLen <= 4096 * 2160 &&
                frameInfo.rtpLen <= dataSize - 40
    }

    var lostFrameCount = -1
    /**
     * Runs on every video packet but acts only on the first packet of a frame with a higher number
     * than the last one, and not while the last frameNo is 0. It adds one count for a skipped
     * frame number or a previous frame with no end packet, and one more if this packet is not the
     * frame's first.
     */
    fun handLostFrame(frame: FrameInfo, lastFrame: FrameInfo) {
        if (lastFrame.frameNo != 0 && (lastFrame.frameNo < frame.frameNo)) {
            if ((frame.frameNo - lastFrame.frameNo) > 1) {
                Log.e("udp", " lost frame ${frame.frameNo}-${lastFrame.frameNo}")
                lostFrameCount++

            } else if (!lastFrame.isEnd()) {
                Log.e("udp", " lost frame ${lastFrame.frameNo} end")
                lostFrameCount++
            }
            if (!frame.isFirst()) {
                Log.e("udp", " lost frame ${frame.frameNo} first")
                lostFrameCount++
            }
        }
    }

    /**
     * Empties the buffer list, so onrecvData must not be called again afterwards.
     */
    fun release() {
        mDatas.clear()
        videoQueue.clear()
        audioQueue.clear()
    }

}
