/*
 * Receives UDP datagrams on one bound port in a background thread and passes each to a
 * VaDataHandle picked from a concurrent map by one byte of the sender's address. addRecv and
 * removeRecv fill that map while the thread reads it. start binds the socket and calls startRecv.
 * stop clears the map, drops the running flag and closes the socket, which ends the thread's
 * blocking receive.
 */
package com.valvano.video

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap

class DataReceiverUdp{
    private var isRun: Boolean = false
    var receiveBufferSize = 0
    var timeoutCount = 0
    var uid = 0.2
    var timeout:Int = 200
    var dataHandleMap: MutableMap<Byte, VaDataHandle> = ConcurrentHashMap()
    var mAudioCallback: DataReceiver.OnRecvAudio?=null
    var multicastSocket: DatagramSocket?=null
    fun addRecv(ip: ByteArray, audioTx: Boolean=false,callback: DataReceiver.OnRecvFrame ) {
        println(" datarecv add ${ip.contentToString()}")
        // Handlers are keyed by the first byte of ip. A second call with the same first byte keeps
        // the existing handle, with its audioTx and ip, and only swaps the callback.
        if(dataHandleMap[ip[0]]==null)
        {
            val handle = VaDataHandle(audioTx,ip)
            handle.mCallback = callback
            dataHandleMap[ip[0]] = handle
        }
        else
            dataHandleMap[ip[0]]?.mCallback = callback
    }
    fun removeRecv(ip: ByteArray) {
        // Arrays that are not 4 bytes long are ignored, and release runs only if a handler was
        // stored under ip[0].
        if(ip.size!=4)return
        dataHandleMap.remove(ip[0])?.release()
    }
    private var mPort = 0
    var length: Int = 6
    var lostFrameCount = -1

    fun start(port: Int = 5005): Boolean {
        mPort = port
        try {
            // If binding fails, for example because the port is taken, the catch returns false and
            // no thread is started.
            multicastSocket = DatagramSocket(port)
            println("start datarecv upd")
            multicastSocket?.apply {
                reuseAddress = true
                //可以复用端口
                soTimeout = timeout
            }
            // A fresh random uid is drawn on each successful start.
            uid = Math.random()
            startRecv()
            return true
        } catch (e: Exception) {
            return false
        }
    }
    var name = "default"
    var audioEnable = true
    fun startRecv() {
        // A second call while running is a no-op, so only one receive thread runs per start.
        if (isRun) return
        println("datarecv start")
        isRun = true
        // the thread keeps to its own socket: after a quick stop() and start() it ends and leaves
        // the new socket to the new thread
        val socket = multicastSocket
        Thread {
            // One 40960-byte buffer is reused for every datagram. Longer datagrams are truncated.
            // The handler gets the whole array rather than only packet.length bytes, and the next
            // receive overwrites it.
            val localBuf = ByteArray(40960)
            val packet = DatagramPacket(localBuf, localBuf.size)
            while (isRun && socket === multicastSocket) {
                try {
                    socket?.receive(packet)
                    // A datagram resets timeoutCount. Each empty wait of soTimeout adds one to
                    // lostFrameCount, so with the default 200 ms, one second of silence adds about
                    // 5.
                    timeoutCount = 0
                    val ip = packet.address.address
                    // the last byte of the sender address selects the handler
                    val index = ip[3]
                    dataHandleMap[index]?.onrecvData(packet.data,index)
                } catch (e: SocketTimeoutException) {
                    if (isRun) {
                        lostFrameCount++
                    }
                } catch (e: Exception) {
                }
            }
            try {
                socket?.close()
                if (multicastSocket === socket) multicastSocket = null
            } catch (e: Exception) {
            }
            println("datarecv thread stoped")
        }.apply {
            priority = Thread.MAX_PRIORITY
        }.start()
    }

    private fun audioTx(data: ByteArray): Boolean {
        if (mPort != 5028) {
            return false
        }
        mAudioCallback?.invoke(data)
        return true
    }

    fun stop() {
        // Handlers are only dropped from the map here; removeRecv is the path that calls release()
        // on them.
        dataHandleMap.clear()
        isRun = false
        try {
            println("datarecv stop")
            multicastSocket?.close()
            multicastSocket = null
        } catch (e: Exception) {

        }

    }

    fun release() {
        Log.e("datarecv", "release ")
        stop()
    }
}
