/*
 * Sort-key selector that returns each device's compare0() value for ordering DeviceInfo lists.
 */
package com.valvano.matrix

import com.valvano.video.command.DeviceInfo

internal object Compare0SortKey : Function1<DeviceInfo, Comparable<*>?> {
    override fun invoke(info: DeviceInfo): Comparable<*>? {
        return info.compare0()
    }
}
