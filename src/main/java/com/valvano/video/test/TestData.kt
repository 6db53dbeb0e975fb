/*
 * Builds a fixed list of fake devices for testing: 11 type-1 devices with groupId 200–210, then 21
 * type-0 devices with groupId 200–220. GroupIds 200–210 therefore appear twice in the 32-entry
 * result.
 */
package com.valvano.video.test

import com.valvano.video.command.DeviceInfo

class TestData {
    companion object{
        fun getTestDeviceData() : MutableList<DeviceInfo>{
            val list = mutableListOf<DeviceInfo>()
            for(i in 200..210) {
                val d = DeviceInfo()
                d.groupId = i
                d.scanTime = System.currentTimeMillis()
                d.name = "${i}"
                d.type = 1
                d.feature = 1

                // i.toByte() wraps for these values, so 200 is stored as -56 in the second MAC
                // byte.
                val mac = byteArrayOf(1,i.toByte(),0,0,0,0)

                d.mac = mac
                // Devices 200 and 201 get an empty MAC, replacing the one just assigned.
                when(i) {
                    200->{ d.mac = byteArrayOf()}
                    201->{ d.mac = byteArrayOf()}
                }
                d.mode = 0
                d.ip = byteArrayOf( 1,i.toByte(),0,0)
                d.createPlayer()
                d.feature = 63
                // Odd i gives feature 63 and dhcp_mode 1, and even i gives feature 62 and
                // dhcp_mode 0; for example 204 gives 62 and 0.
                var p = (i % 2).toByte()
                if(p == 0.toByte()) {
                    d.feature = 62
                }
                d.dhcp_mode = p.toInt()
                list.add(d)
            }

            // Unlike the first loop, these devices get no scanTime, no createPlayer call and no
            // dhcp_mode, and the IP's second byte copies the MAC's.
            for(i in 200..220) {
                val d = DeviceInfo()
                d.mode = 0
                d.groupId = i
                d.name = "${i}"
                d.type = 0
                val m = byteArrayOf(1,i.toByte(),0,0,0,0)
                d.mac = m
                d.ip = byteArrayOf(1,m[1],0,0)
                d.feature = 63
                var p = (i % 2).toByte()
                if(p == 0.toByte()) {
                    d.feature = 62
                }
                list.add(d)
            }
            return list
        }
    }
}
