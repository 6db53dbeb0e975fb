package com.valvano.video.command

/**
 * A device's 6-byte MAC as a map key: equal MACs are equal keys.
 */
class DeviceMac(val mac: ByteArray) {

    val macStr: String
        get() = mac.contentToString()

    override fun equals(other: Any?): Boolean {
        return other is DeviceMac && mac.contentEquals(other.mac)
    }

    override fun hashCode(): Int {
        return mac.contentHashCode()
    }
}
