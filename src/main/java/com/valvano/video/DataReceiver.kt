/*
 * Receives a multicast UDP stream on a background thread and rebuilds it into whole frames. Each
 * datagram starts with a 40-byte header parsed by FrameInfo. Video packets are stitched into a
 * ring of reusable buffers in mDatas, and audio packets into a fresh array per frame. Finished
 * frames go to mCallback either at once or through a small timestamp-ordered cache. start() sizes
 * the buffers and opens the socket, joinGroup() joins and launches startRecv(), and stop() lets
 * the thread end, after which the thread leaves the group and closes its socket.
 */
package com.valvano.video

import android.util.Log
import com.valvano.video.model.FrameInfo
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException
import java.util.PriorityQueue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds one group membership at a time; any further start() is ignored until stop() clears
 * mGroupIp.
 */
@Deprecated("使用DataRecviverUdp")
class DataReceiver {

    /**
     * Receives finished video frames, and audio frames on ports other than 5028, each as the
     * 40-byte header followed by the payload.
     */
    fun interface OnRecvFrame {
        fun onRecvFrame(data: ByteArray)
    }

    /**
     * Receives each packet on port 5028 as its header plus frameLen bytes, with no reassembly.
     */
    interface OnRecvAudio {
        fun invoke(data: ByteArray)
    }

    var lastPrintTime = 0L;
    private var isRun = false;
    var mCallback: OnRecvFrame? = null
    var mAudioCallback: OnRecvAudio? = null
    public var mGroupIp = ""
    private var mPort = 0;
    var multicastSocket: MulticastSocket? = null
    private var bufferSize = 1536000

    var onlyIfram = false
    /**
     * Number of ring slots for non-I frames; start() fills mDatas with length + 1 slots, the last
     * one reserved for I-frames.
     */
    var length = 6
    var lastJoinTime = 0L
    /**
     * Socket read timeout in milliseconds; it also bounds how long the receive thread takes to
     * notice stop().
     */
    var timeout = 70
    var timeoutCount = 0
    /**
     * 0 keeps the socket's default receive buffer size.
     */
    var receiveBufferSize = 0

    /**
     * 0 delivers each frame as soon as it ends; a positive value keeps that many frames in
     * timestamp order before releasing the oldest.
     */
    var cacheSize = 0
    var name = "default"
    /**
     * -1 until a join succeeds, then reset to 0 and raised by the loss checks and by each receive
     * timeout.
     */
    var lostFrameCount = -1
    var rejoinCount = 10
    /**
     * New random value on each start(), used only in log lines.
     */
    var uid = 0.2;
    var mDatas = ArrayList<ByteArray>(
        length + 1
    )
    var audioEnable = true;

    @Throws(IOException::class)
    fun start(groupIp: String, port: Int) {
        // Returns both for a repeat of the same group and port and for any other group while one
        // is set, so switching groups needs stop() first.
        if (mGroupIp == groupIp && mPort == port) {
            return
        }
        if (mGroupIp.length > 0) {
            return
        }

        var scale = 1;
        // For a group containing .36.: 20 slots of 10240 bytes, a 30720-byte I-frame slot and a
        // 10-frame cache. For other groups with the default length 6 and scale 50: six slots of
        // 512000 bytes plus one of 1536000, with cacheSize left as it was.
        if (groupIp.contains(".36.") || groupIp.contains(".37.")) {
            length = 20
            cacheSize = 10
            mDatas =
                ArrayList<ByteArray>(length + 1)
        } else {
            scale = 50
        }

        var bufferSize = 10 * 1024
        mDatas.clear()
        // 0..length is inclusive, giving length + 1 buffers; the last is three times larger
        // because I-frames land there.
        for (i in 0..length) {
            if (i == length) {
                mDatas.add(ByteArray(bufferSize * 3 * scale))
            } else {
                mDatas.add(ByteArray((bufferSize * scale)))
            }
        }
        lastJoinTime = 0L
        if (mGroupIp != "") {
            multicastSocket?.leaveGroup(InetAddress.getByName(mGroupIp))
        }
        mGroupIp = groupIp
        mPort = port
        multicastSocket = MulticastSocket(port)
        // The short timeout keeps receive() from blocking, so the loop can re-check isRun and the
        // socket field.
        multicastSocket!!.soTimeout = timeout
        if (receiveBufferSize != 0) {
            multicastSocket?.receiveBufferSize = receiveBufferSize;
        }
        uid = Math.random()
        joinGroup()
    }

    @Throws(IOException::class)
    fun start(groupIp: String, port: Int, callback: OnRecvFrame) {
        mCallback = callback;
        start(groupIp, port)
    }

    /**
     * Starts the receive thread (a no-op if one is running) and, for groups other than .36. and
     * .37., the periodic rejoin; any failure, such as an unresolvable host, empties mDatas instead
     * of throwing.
     */
    fun joinGroup() {
        timeoutCount = 0
        if (mGroupIp.length > 0) {
            try {
                multicastSocket?.joinGroup(InetAddress.getByName(mGroupIp))

                lastJoinTime = System.currentTimeMillis()
                Log.e(
                    "DataReceiver",
                    "groupip:" + mGroupIp + ",receiveBufferSize:" + multicastSocket?.receiveBufferSize
                )
                startRecv()
                if (!mGroupIp.contains(".36.") && !mGroupIp.contains(".37.")) {
                    rejoin()
                }
                this.lostFrameCount = 0
            } catch (e: Exception) {
                e.printStackTrace()
                mDatas.clear()
            }
        }
    }

    // Re-joins the group every 10 seconds while a group is set
    private fun rejoin() {
        // Runs on GlobalScope, so it is not tied to this object; it ends only when the loop sees
        // mGroupIp empty after stop(), which can take one more 10-second wait.
        GlobalScope.launch {
            while (mGroupIp.length > 0) {
                delay(10000)
                try {
                    val inetAddress = InetAddress.getByName(mGroupIp)
                    multicastSocket?.joinGroup(inetAddress)
                } catch (e: Exception) {
                }
            }
        }

    }

    fun startRecv() {
        if (isRun) {
            return
        }
        isRun = true
        // Holds the header of the previous video packet, not of the previous whole frame.
        var lastFrame = FrameInfo(ByteArray(40))
        // Holds finished video frames while cacheSize > 0, smallest timestamp first.
        var frames = PriorityQueue<FrameInfo> { o1, o2 ->
            (o1.timestamp - o2.timestamp)
        }
        // Finished audio frames waiting while cacheSize > 0.
        var audioQueue = LinkedBlockingQueue<ByteArray>()
        // Becomes true when the video cache first overflows; from then on each finished audio
        // frame releases one queued frame.
        var videoEnable = false
        var bufIndex = 0
        var currentData = ByteArray(4000)
        var audioIndex = 0
        var groupIp = mGroupIp
        // the thread keeps to its own socket: after a quick stop() and start() it ends and leaves
        // the new socket and buffers to the new thread
        val socket = multicastSocket
        Thread {
            var buf = ByteArray(40 * 1024)
            var datagramPacket = DatagramPacket(buf, 40 * 1024)
            var lastAudioNo = -1
            var currentFrameNo = 0
            var lastSeq = 0
            var lastIndex = 0
            while (isRun && socket === multicastSocket) {
                try {
                    socket?.receive(datagramPacket)
                    timeoutCount = 0
                    var data = datagramPacket.data
                    var frameInfo = FrameInfo(data)
                    // Port 5028 carries only audio: each packet is passed on whole, after checking
                    // that frameLen fits the 40 KB receive buffer.
                    if (mPort == 5028) {
                        if (frameInfo.frameLen < 0 || frameInfo.frameLen > data.size - 40) {
                            continue
                        }
                        mAudioCallback?.invoke(data.copyOfRange(0, frameInfo.frameLen + 40))
                        continue
                    } else if (frameInfo.crc == LkConfig.crc) {

                    } else {
                        // On other ports, packets whose crc differs from LkConfig.crc are dropped.
                        continue
                    }
                    // no frame is bigger than the largest input the decoder takes (4096x2160)
                    if (frameInfo.frameLen < 0 || frameInfo.frameLen > 4096 * 2160 ||
                        frameInfo.rtpLen < 0 || frameInfo.rtpLen > datagramPacket.length - 40
                    ) {
                        continue
                    }

                    if (!frameInfo.isVideoFrame()) {
                        if (!audioEnable) {
                            continue
                        }
                        // Later fragments of the same audio frame go at fixed 1400-byte steps
                        // after the header. For example, the third fragment (audioIndex 2) is
                        // written at offset 2840. A fragment that would pass the end of
                        // currentData is dropped.
                        if (lastAudioNo == frameInfo.frameNo) {
                            val audioOffset = 40L + 1400L * audioIndex
                            if (audioOffset + frameInfo.rtpLen > currentData.size) {
                                continue
                            }
                            System.arraycopy(
                                data,
                                40,
                                currentData,
                                40 + 1400 * audioIndex,
                                frameInfo.rtpLen
                            )
                            audioIndex++
                        } else {
                            // A new audio frame number starts a new array sized for the whole
                            // frame, and its first fragment is copied with its header.
                            if (frameInfo.rtpLen > frameInfo.frameLen) {
                                continue
                            }
                            currentData = ByteArray(frameInfo.frameLen + 40)
                            System.arraycopy(data, 0, currentData, 0, frameInfo.rtpLen + 40)
                            audioIndex = 1
                        }
                        if (frameInfo.frameNo >= lastAudioNo) {
                            if (lastAudioNo + 1 < frameInfo.frameNo) {
                                Log.e("udp", "audio lost " + frameInfo.frameNo + ":" + lastAudioNo)
                            }
                        } else {
                            Log.e("udp", "audio frameError " + frameInfo.frameNo + ":" + lastAudioNo)
                        }
                        lastAudioNo = frameInfo.frameNo
                        if (frameInfo.isEnd()) {
                            currentData[4] = 2
                            if (cacheSize == 0) {
                                mCallback?.onRecvFrame(currentData)
                            } else {
                                // Each finished frame is queued and, once videoEnable is set,
                                // exactly one is released. The queue therefore keeps whatever
                                // built up before video started: five early frames keep audio five
                                // frames behind.
                                audioQueue.add(currentData)
                                if (videoEnable) {
                                    var poll = audioQueue.poll()
                                    if (poll != null) {
                                        mCallback?.onRecvFrame(poll)
                                    }

                                }
                            }
                            audioIndex = 0
                        }
                        continue
                    }
                    // Called for every video packet, but lastFrame is then set to this packet, so
                    // only the first packet seen of a new frame number is really checked.
                    handLostFrame(frameInfo, lastFrame)
                    // An older frame number is only logged; below it still counts as a new frame.
                    if (frameInfo.frameNo < currentFrameNo) {
                        Log.e("udp", "frameError " + frameInfo.frameNo + ":" + currentFrameNo)
                    }

                    var dataIndex = 40
                    var index = bufIndex
                    // A repeated seqNo is treated as a duplicate datagram and dropped before it
                    // can touch the buffer.
                    if (lastSeq == frameInfo.seqNo) {
                        Log.e("DataRecv", frameInfo.toString() + "," + name + "," + mGroupIp + "," + mPort + ",uid" + uid )
                        continue
                    }
                    lastSeq = frameInfo.seqNo
                    // A previous frame that never saw its end packet is delivered as is, with byte
                    // 4 set to 1 and bypassing the cache. Non-I frames then advance the ring; with
                    // length 6, slot 5 is followed by slot 0. dataIndex 0 makes this first packet
                    // copy its header too.
                    if (currentFrameNo != frameInfo.frameNo) {
                        if (!lastFrame.isEnd()) {
                            val lostIndex = if (lastFrame.isIframe()) length else index
                            mDatas[lostIndex][4] =  1
                            mCallback?.onRecvFrame(mDatas[lostIndex])
                        }
                        if (!frameInfo.isIframe()) {
                            bufIndex++
                            bufIndex = bufIndex % length
                            index = bufIndex
                        }
                        currentFrameNo = frameInfo.frameNo
                        lastIndex = 0
                        dataIndex = 0
                    }
                    lastFrame = frameInfo;
                    // I-frames always go to the extra buffer at the end of mDatas
                    if (frameInfo.isIframe()) {
                        index = length
                    }

                    // Later packets copy only their payload, so a complete frame is the header
                    // plus frameLen bytes. With frameLen 3000 sent as 1400, 1400 and 200 bytes,
                    // lastIndex goes 1440, 2840, 3040, which equals 3000 + 40.
                    var dataLen = frameInfo.rtpLen + 40 - dataIndex;
                    // A slot too small for this frame is replaced by a larger array, so slots only
                    // grow.
                    if (mDatas[index].size < frameInfo.frameLen + 40) {
                        mDatas[index] = ByteArray(frameInfo.frameLen + 40)
                    }
                    var indexAfter = lastIndex + dataLen
                    if (indexAfter > mDatas[index].size) {
                        Log.e("DataRecv", frameInfo.toString() + "," + name + "," + mGroupIp + "," + mPort + ",uid" + uid)
                        continue
                    }
                    System.arraycopy(
                        data, dataIndex, mDatas[index], lastIndex,
                        dataLen
                    );
                    lastIndex = indexAfter
                    if (!frameInfo.isEnd()) {
                        continue
                    }

                    // A length mismatch at the end packet means packets went missing inside the
                    // frame. The loss is counted only if byte 4 is still 0, and the byte is then
                    // set to 1.
                    if (indexAfter != frameInfo.frameLen + 40) {
                        Log.e("udp", mGroupIp + " lost frame " + frameInfo.frameNo + " mid")
                        if (mDatas[index][4]  == 0.toByte()) {
                            lostFrameCount++
                        }
                        mDatas[index][4] = 1;
                    }
                    lastIndex = 0
                    // The callback gets the slot array itself, which is rewritten when the ring
                    // comes back to that slot or, for I-frames, at the next I-frame; the callback
                    // must finish with it or copy it before then.
                    if (cacheSize == 0) {
                        mCallback?.onRecvFrame(mDatas[index])
                        continue
                    }
                    frameInfo.data = mDatas[index]
                    frames.add(frameInfo)
                    // A timestamp below 40 empties the cache, dropping the buffered frames and
                    // this one.
                    if (frameInfo.timestamp < 40) {
                        frames.clear()
                    }
                        // With cacheSize 10, the eleventh frame releases the oldest, so ten stay
                        // buffered.
                        if (frames.size > cacheSize) {
                            var poll = frames.poll()
                            if (poll != null) {
                                mCallback?.onRecvFrame(poll.data)
                            }
                            videoEnable = true
                        }
                } catch (e: SocketTimeoutException) {
                    // This clause must come before the IOException clause, because
                    // SocketTimeoutException is its subclass. Each timeout period with no packet
                    // adds one loss.
                    if (isRun) {
                        lostFrameCount++
                    }
                } catch (e: IOException) {
                    continue
                }
            }
            // Only a thread that still owns the shared socket clears the field and the buffers; a
            // thread whose socket was replaced just leaves the group and closes its own socket.
            val own = multicastSocket === socket
            try {
                socket?.leaveGroup(InetAddress.getByName(groupIp))
                socket?.close()
                if (own) multicastSocket = null
            } catch (e: Exception) {
            }
            if (own) mDatas.clear()
            frames.clear()
            audioQueue.clear()
            println("mutilcast thread stoped")
        }.also { it.priority = Thread.MAX_PRIORITY }.start()
    }

    private fun audioTx(data: ByteArray): Boolean {
        if (mPort != 5028) {
            return false
        }
        mAudioCallback?.invoke(data)
        return true
    }

    /**
     * A gap in frame numbers adds one however many frames are missing; a jump from 10 to 14 adds
     * one. Otherwise an unfinished previous frame adds one. A new frame that does not start at its
     * first packet adds one more. Returns at once when frame numbers do not rise or the previous
     * number is 0.
     */
    fun handLostFrame(frame: FrameInfo, lastFrame: FrameInfo) {
        if (lastFrame.frameNo == 0 || lastFrame.frameNo >= frame.frameNo) {
            return
        }
        if (frame.frameNo - lastFrame.frameNo > 1) {
            Log.e(
                "udp", mGroupIp + " lost frame " + frame.frameNo + "-" + lastFrame
                    .frameNo
            )
            lostFrameCount++
        } else if (!lastFrame.isEnd()) {
            Log.e("udp", mGroupIp + " lost frame " + lastFrame.frameNo + " end")
            lostFrameCount++
        }
        if (!frame.isFirst()) {
            Log.e("udp", mGroupIp + " lost frame " + frame.frameNo + " first")
            lostFrameCount++
        }
    }

    /**
     * Only sets state: the receive thread notices within one socket timeout and then leaves the
     * group and closes the socket. The cleared mGroupIp lets start() run again and ends the rejoin
     * loop.
     */
    fun stop() {
        mCallback = null
        isRun = false
        mGroupIp = ""
    }

    fun release() {
        Log.e("mutilcast", "release ,groupIp:" + mGroupIp)
        stop()
    }
}
