/*
 * Inserts a device into a list kept in ascending compare1 order and returns its index. It returns
 * -1 if an equal device is already in the list.
 */
package com.valvano.matrix.util

import com.valvano.video.command.DeviceInfo

class DeviceDiffUtil {
    companion object {
        fun addDevice(deviceArr: MutableList<DeviceInfo>, device: DeviceInfo): Int {
            if (deviceArr.indexOf(device) >= 0) {
                return -1;
            }
            // Insert before the first element that sorts after the device, or append
            var index = 0;
            // Equal keys go after the existing ones: keys [1,3,3,5] with a new 3 give index 3.
            for (item in deviceArr) {
                if (device.compare1() < item.compare1()) {
                    break
                }
                index++
            }
            deviceArr.add(index, device)
            return index
        }
    }
}
