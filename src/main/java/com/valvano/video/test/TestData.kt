package com.valvano.video.test

import com.valvano.video.command.DeviceInfo

class TestData {
    companion object{
        fun getTestDeviceData() : MutableList<DeviceInfo>{
            val list = mutableListOf<DeviceInfo>()
            for(i in 200..210) {
                val d = DeviceInfo()
                d.setGroupId(i)
                d.setScanTime(System.currentTimeMillis())
                d.setName("${i}")
                d.setType(1)
                d.setFeature(1)

                val mac = byteArrayOf(1,i.toByte(),0,0,0,0)

                d.setMac(mac)
                when(i) {
                    200->{ d.setMac(byteArrayOf())}
                    201->{ d.setMac(byteArrayOf())}
                }
                d.setMode(0)
                d.setIp(byteArrayOf( 1,i.toByte(),0,0))
                d.createPlayer()
                d.setFeature(63)
                var p = (i % 2).toByte()
                if(p == 0.toByte()) {
                    d.setFeature(62)
                }
                d.setDhcp_mode(p.toInt())
                list.add(d)
            }

            for(i in 200..220) {
                val d = DeviceInfo()
                d.setMode(0)
                d.setGroupId(i)
                d.setName("${i}")
                d.setType(0)
                val m = byteArrayOf(1,i.toByte(),0,0,0,0)
                d.setMac(m)
                d.setIp(byteArrayOf(1,m[1],0,0))
                d.setFeature(63)
                var p = (i % 2).toByte()
                if(p == 0.toByte()) {
                    d.setFeature(62)
                }
                list.add(d)
            }
            return list
        }
    }
}
