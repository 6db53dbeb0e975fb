/*
 * Orders devices by ascending deviceId, giving a negative result when the first id is smaller.
 */
package com.valvano.matrix

import com.valvano.video.command.DeviceInfo

internal object DeviceIdComparator : Function2<DeviceInfo, DeviceInfo, Int> {
    override fun invoke(
        info: DeviceInfo,
        other: DeviceInfo
    ): Int {
        return info.deviceId - other.deviceId
    }
}
