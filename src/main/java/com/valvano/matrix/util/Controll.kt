/*
 * Validates the name, group id and IP entered for a device and returns a localized error message,
 * or an empty string when every check passes. The checks run in order, so the first failure
 * decides the message.
 */
package com.valvano.matrix.util

import android.content.Context
import com.valvano.matrix.R
import com.valvano.video.command.DeviceControl
import com.valvano.video.command.DeviceInfo

fun checkInfo(name: String, id: String, ip: String, dhcp: Boolean, deviceInfo: DeviceInfo, context: Context): String {
    val data = name.toByteArray()
    // The limit counts encoded bytes, not characters: a 12-character name made of 3-byte
    // characters is 36 bytes and is rejected.
    if (data.size > 32 || data.size == 0) {
        return context.getString(R.string.DeviceNameInvalid)
    }
    val groupId = try {
        id.toInt()
    } catch (e: Exception) {
        return context.getString(R.string.DeviceIDInvalid)
    }
    if (groupId > 255 || groupId < 0) {
        return context.getString(R.string.DeviceIDInvalid)
    }
    if (!dhcp && IpUtil.isInvaliIp(ip)) {
        return context.getString(R.string.DeviceIpInvalid)
    }

    // A clash is reported only when the id changes and a different device already holds the new
    // id.
    if (deviceInfo.isTx && deviceInfo.groupId != groupId) {
        val device = DeviceControl.get().getTxDevice(groupId);
        if (null != device && device != deviceInfo) {
            return context.getString(R.string.DeviceIDSame)
        }
    }
    if (deviceInfo.type == 0 && deviceInfo.deviceId != groupId) {
        val device = DeviceControl.get().getRxDevice(groupId);
        if (null != device && device != deviceInfo) {
            return context.getString(R.string.DeviceIDSame)
        }
    }
    return ""
}
