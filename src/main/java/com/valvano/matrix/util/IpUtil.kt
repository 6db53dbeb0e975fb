package com.valvano.matrix.util

import com.valvano.video.command.Command

object IpUtil {
    /**
     * True when [ip] is not a dotted IPv4 address: four decimal numbers 0..255, so "192.168.1.300"
     * and "192.168.1" are invalid.
     */
    fun isInvaliIp(ip: String): Boolean {
        val parts = ip.split(".")
        return parts.size != 4 || parts.any { part ->
            part.isEmpty() || part.length > 3 || part.any { it !in '0'..'9' } || part.toInt() > 255
        }
    }

    /** The address bytes in DeviceInfo.ip's reversed order: "192.168.1.210" gives D2 01 A8 C0. */
    fun toByteArr(ip: String): ByteArray = Command.ip2Bytes(ip)
}
