/*
 * Sort key selector that maps each DeviceInfo to its compare0() value, in the selector shape
 * compareBy takes.
 */
package com.valvano.matrix

import com.valvano.video.command.DeviceInfo

internal object TxCompare0SortKey : Function1<DeviceInfo, Comparable<*>?> {
    override fun invoke(it: DeviceInfo): Comparable<*>? {
        return it.compare0()
    }
}
