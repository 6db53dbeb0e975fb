/*
 * Builds a coroutine body that sends a list row's edited settings back to one device. The name
 * goes through udpClient for RxPro devices and through deviceControl otherwise. Transmitters then
 * get their group IP sent again, while other devices take the typed id. The IP or DHCP setting is
 * sent only when it changed.
 */
package com.valvano.matrix

fun AdapterSaveJob(
    deviceInfo: com.valvano.video.command.DeviceInfo,
    name: String,
    activity: com.valvano.matrix.MatrixActivity,
    holder: com.valvano.matrix.MatrixActivity.MyHolder,
    id: String,
    ipChanged: Boolean,
    ip: String,
    oldIp: String,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    if (deviceInfo.isRxPro) {
        deviceInfo.setDeviceName(name)
        activity.udpClient.setDeviceName(name, deviceInfo)
    } else {
        activity.deviceControl.setDeviceName(deviceInfo.name, deviceInfo)
    }
    if (deviceInfo.isTx) {
        activity.runOnUiThread { holder.info.text = deviceInfo.name }
        activity.deviceControl.setGroupIp(deviceInfo.groupId, deviceInfo) {}
    } else {
        // A non-numeric id throws NumberFormatException here, and the IP and DHCP steps after it
        // are skipped.
        deviceInfo.deviceId = id.toInt()
        activity.deviceControl.setDeviceID(deviceInfo.deviceId, deviceInfo) {}
        activity.runOnUiThread { holder.info.text = activity.getDeviceName(deviceInfo) }
    }
    // true when the DHCP checkbox differs from the device's current mode
    val dhcpChanged = holder.dhcp.isChecked != (deviceInfo.dhcp_mode == 1)
    deviceInfo.dhcp_mode = if (holder.dhcp.isChecked) 1 else 0
    if (ipChanged || dhcpChanged) {
        println("setDeviceIp ipChanged")
        if (deviceInfo.isRxPro) {
            activity.udpClient.setIp(ip, holder.dhcp.isChecked, oldIp)
        } else {
            if (deviceInfo.dhcp_mode == 0) activity.deviceControl.setDeviceIp(
                ip,
                deviceInfo
            ) { bs: ByteArray -> println("setDeviceIp:" + ip + ",succec:" + bs[20]) }
            else activity.deviceControl.setDhcpMode(
                deviceInfo.mac,
                1
            ) { bs: ByteArray -> println("setDeviceIp dhcp ,succec:" + bs[20]) }
        }
    }
}
