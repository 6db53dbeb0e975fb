/*
 * Sort-key selector that orders DeviceInfo values by their groupId.
 */
package com.valvano.matrix

import com.valvano.video.command.DeviceInfo

internal object GroupIdSortKey : Function1<DeviceInfo, Comparable<*>?> {
    override fun invoke(it: DeviceInfo): Comparable<*>? {
        return it.groupId
    }
}
