/*
 * Builds a device label: "TX ID" with groupId when type is 1, otherwise "ID" or "RX ID" with
 * deviceId.
 */
package com.valvano.matrix.model

import com.valvano.video.command.DeviceInfo

fun getDeviceId(d: DeviceInfo): String = with(d) {
    // Numbers below 10 get a leading zero, so 7 becomes "07".
    if (type == 1) {
        "TX ID : ${if (groupId < 10) "0" else ""}$groupId"
    } else if (onlyControl()) {
        "ID : ${if (deviceId < 10) "0" else ""}$deviceId"
    } else "RX ID : ${if (deviceId < 10) "0" else ""}$deviceId"
}
