/*
 * Sort-key selector that orders DeviceInfo values by their integer deviceId.
 */
package com.valvano.matrix

import com.valvano.video.command.DeviceInfo

internal object DeviceIdSortKey : Function1<DeviceInfo, Comparable<*>?> {
    override fun invoke(info: DeviceInfo): Comparable<*>? {
        return info.deviceId
    }
}
