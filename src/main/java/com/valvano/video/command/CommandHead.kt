/*
 * Holds a private copy of the 15-byte frame head, so the local IP and port can be set per instance
 * rather than in Command's shared head, and changHead then stamps them onto an already built
 * frame. Bytes 8..11 take the IP and bytes 12..13 the port, big-endian, matching Command's layout.
 */
package com.valvano.video.command

public class CommandHead {
    public var head: ByteArray =
        byteArrayOf(
            0x49,
            0x50,
            0x54,
            0x56,
            0x5F,
            0x43,
            0x4D,
            0x44,
            0x0a,
            0x0a,
            0x0a,
            0x12,
            0x23,
            0x2A,
            0x74
        )

    public fun setLocalIp(ip: String) {
        if (ip.isNullOrEmpty()) return
        ip.split(".").forEachIndexed { index, s ->
            head[index + 8] = s.toInt().toByte()
        }
    }

    public fun setLocalIp(data: ByteArray, ip: String) {
        if (ip.isNullOrEmpty()) return
        ip.split(".").forEachIndexed { index, s ->
            data[index + 8] = s.toInt().toByte()
        }
    }

    public fun setLocalPort(port: Int) {
        head[12] = (port shr 8).toByte()
        head[13] = port.toByte()
    }

    public fun setLocalPort(data: ByteArray, port: Int) {
        data[12] = (port shr 8).toByte()
        data[13] = port.toByte()
    }

    // Copies the local IP and port of this head into the given frame
    public fun changHead(data: ByteArray) {
        // Only bytes 8..13 change, and neither checksum covers them, so the frame stays valid.
        for (index in 0..3) {
            data[index + 8] = head[index + 8]
        }
        data[12] = head[12]
        data[13] = head[13]
    }
}
