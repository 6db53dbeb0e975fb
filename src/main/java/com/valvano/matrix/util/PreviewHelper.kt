/*
 * Tracks which device group ids are previewed as transmitters, receivers or temporary entries. A
 * preview opens at once and closes ten seconds after its id leaves all three sets. Each set call
 * replaces one set, and setDevice works out which of that set's old ids no other set still holds.
 * Those ids get a delayed message whose handler callback closes the preview, and reopening an id
 * cancels its pending message.
 */
package com.valvano.matrix.util

import android.os.Handler
import com.valvano.video.command.DeviceControl

class PreviewHelper {
    val visibleDevice = mutableSetOf<Int>()
    val txDevices = mutableSetOf<Int>()
    val rxDevices = mutableSetOf<Int>()
    val tempIds = mutableSetOf<Int>()
    val deviceControl = DeviceControl.get()
    /**
     * A message's what field is the group id whose preview gets closed. Built without an explicit
     * Looper, the handler runs on the Looper of the thread that constructs it.
     */
    val handler = Handler(Handler.Callback {
        println("closePreview:${it.what}")
        deviceControl.closePreview(it.what)
        return@Callback true
    })

    fun setTxDevices(devices: MutableSet<Int>) {
        val allRx = mutableSetOf<Int>()
        allRx.addAll(rxDevices)
        allRx.addAll(tempIds)
        allRx.addAll(devices)
        setDevice(devices, txDevices, allRx)
    }

    fun setRxDevices(devices: MutableSet<Int>) {
        val allTx = mutableSetOf<Int>()
        allTx.addAll(txDevices)
        allTx.addAll(tempIds)
        allTx.addAll(devices)
        setDevice(devices, rxDevices, allTx)
    }


    fun setTempDevices(devices: MutableSet<Int>) {
        val allRxTx = mutableSetOf<Int>()
        allRxTx.addAll(txDevices)
        allRxTx.addAll(rxDevices)
        allRxTx.addAll(devices)
        setDevice(devices, tempIds, allRxTx)
    }

    fun setDevice(
        devices: MutableSet<Int>,
        oldDevice: MutableSet<Int>,
        all: MutableSet<Int>
    ) {
        devices.forEach {
            println("openPreview:$it")
            handler.removeMessages(it)
            deviceControl.openPreview(it);
        }
        val newArr = mutableListOf<Int>()
        newArr.addAll(devices)
        // The caller's set is itself cut down to the ids that are in none of the three sets.
        devices.removeAll(txDevices);
        devices.removeAll(rxDevices)
        devices.removeAll(tempIds)

        // Example: with tx {1,2} and rx {2}, setTxDevices({3}) gives all {2,3}. Keeping only old
        // ids leaves {2}, so only 1 is scheduled to close, and tx becomes {3}.
        all.retainAll(oldDevice)
        oldDevice.removeAll(all)
        // Previews no longer in use are closed after a delay
        oldDevice.forEach {
            handler.removeMessages(it)
            handler.sendEmptyMessageDelayed(it, 1000 * 10)
        }
        oldDevice.clear()
        oldDevice.addAll(newArr)
    }

    fun addRx(groupId: Int) {
        if (!rxDevices.contains(groupId)) {
            rxDevices.add(groupId)
            deviceControl.openPreview(groupId)
        }
    }

    fun addTemp(groupId: Int) {
        if (!tempIds.contains(groupId)) {
            tempIds.add(groupId)
            deviceControl.openPreview(groupId)
        }
    }

    /**
     * Only the sets are emptied; no preview is closed, and no pending close message is removed.
     */
    fun clear() {
        rxDevices.clear()
        txDevices.clear()
        tempIds.clear()
    }

    fun contains(groupId: Int): Boolean {
        if (txDevices.contains(groupId)) return true
        if (rxDevices.contains(groupId)) return true
        if (tempIds.contains(groupId)) return true
        return false
    }

    fun getVisibleIds(): Set<Int> {
        val set = mutableSetOf<Int>()
        txDevices.forEach {
            set.add(it)
        }
        rxDevices.forEach {
            set.add(it)
        }
        tempIds.forEach {
            set.add(it)
        }
        return set
    }


}
