/*
 * Packs a DeviceInfo into a fixed 256-byte record and unpacks it from a received buffer.
 * byteToDevice reads the same layout that deviceToByte writes, shifted 20 bytes later, so each
 * read offset is the write offset plus 20. Integers are stored big-endian through iToB and bToI,
 * strings sit in 32-byte UTF-8 slots, and IPv4 addresses are stored in reversed byte order.
 */
package com.valvano.video.command

class DeviceConversion {

    companion object{

        /**
         * Layout from offset 0: mac 0-5, random_mac 6-11, deviceId 14, groupId 16, groupPort 18,
         * type 24, mode 25, pcbaVer 27, firmwareVer 29, state 33, feature 35, dhcp_mode 43,
         * keyStatus 44, ip 45, netMask 49, gateway 53, name 57, videoEnable 89, audioEnable 90,
         * managerName 91, managerPwd 123, crc 155, acountVersion 157, projectName 161, versionData
         * 193-196; bytes not written stay zero.
         */
        fun deviceToByte(deviceInfo: DeviceInfo):ByteArray{
            val bytes = ByteArray(256)
            var index = 0
            for (i in 0 until 6) {
                bytes[index] = deviceInfo.mac.get(i)
                bytes[index + 6] = deviceInfo.random_mac.get(i)
                index++
            }

            var j = index + 6 + 2
            iToB(deviceInfo.deviceId,bytes,j,2)
            j+=2

            iToB(deviceInfo.groupId,bytes,j,2)
            j+=2

            iToB(deviceInfo.groupPort,bytes,j,2)
            j+=2

            // group IP bytes are left empty
            j+=4

            val k = j+1
            bytes[j] = deviceInfo.type.toByte()

            iToB(deviceInfo.mode,bytes,k,2)
            iToB(deviceInfo.pcbaVer,bytes,k+2,2)
            iToB(deviceInfo.firmwareVer,bytes,k+4,4)
            iToB(deviceInfo.state,bytes,k+8,2)
            iToB(deviceInfo.feature,bytes,k+10,4)
            // The 18 is mode, pcbaVer, firmwareVer and state (10 bytes) plus 8. Because feature
            // only fills 35-38, bytes 39-42 stay zero and dhcp_mode lands at 43.
            val j2 = k+2+2+4+2+8
            val k2 = j2+1
            bytes[j2] = deviceInfo.dhcp_mode.toByte()
            bytes[k2] = deviceInfo.keyStatus.toByte()
            val k3 = k2+1
            // Each address is stored last byte first, so ip[3] goes to 45 and ip[0] to 48;
            // byteToDevice applies the same reversal to restore the order.
            for (i in 0 until 4) {
                bytes[k3 + i] = deviceInfo.ip.get(3 - i)
                bytes[k3 + 4 + i] = deviceInfo.netMask.get(3 - i)
                bytes[k3 + 8 + i] = deviceInfo.gatWay.get(3 - i)
            }
            val k4 = k3+4+4+4
            strToByte(deviceInfo.name,bytes,k4,32)
            var k5 = k4+32
            bytes[k5] = deviceInfo.videoEnable.toByte()
            val k6 = k5+1
            bytes[k6] = deviceInfo.audioEnable.toByte()
            k5 = k6+1
            strToByte(deviceInfo.managerName,bytes,k5,32)
            val k7 = k5+32
            strToByte(deviceInfo.managerPwd,bytes,k7,32)
            val k8 = k7+32
            iToB(deviceInfo.crc,bytes,k8,2)
            val k9 = k8+2

            // With the fixed 256-byte buffer all three guards pass (161 < 256, 192 < 245, 196 <
            // 245).
            if (k9 + 4 < bytes.size) {
                iToB(deviceInfo.acountVersion,bytes,k9,4)
            }
            if ((k9+4) + 31 < bytes.size - 11) {
                strToByte(deviceInfo.projectName,bytes,k9+4,32)
            }
            if ((k9+4+32) + 3 < bytes.size - 11) {
                // Splits versionData into base-100 digits, with the least significant digit in
                // byte 196. For example, 1020304 gives bytes 193-196 = 1, 2, 3, 4. Any digits
                // above the fourth are dropped.
                var version_data = deviceInfo.versionData
                var index2 = (k9+4+32) + 3
                while (index2 >= k9+4+32) {
                    bytes.set(index2,(version_data % 100).toByte())
                    version_data /= 100
                    index2--
                }
            }
            return  bytes
        }

        /**
         * Reads length bytes as an unsigned big-endian number, so bytes 0x01 0x02 give 258. With
         * length 4, a top byte of 0x80 or more yields a negative Int.
         */
        fun bToI(data: ByteArray, offset: Int, length: Int): Int {
            var value = 0
            for (n in 0 until length) {
                value = (value shl 8) + (data[offset + n].toInt() and 0xff)
            }
            return value
        }

        /**
         * Writes the low length bytes of src big-endian, filling from the last byte back. For
         * example, 258 with length 2 becomes 0x01 0x02, and higher bytes that do not fit are
         * dropped.
         */
        fun  iToB(src: Int, data: ByteArray, offset: Int, length: Int) {
            var value = src
            for (n in length - 1 downTo 0) {
                data[offset + n] = value.toByte()
                value = value shr 8
            }
        }

        /**
         * Copies at most length bytes of the UTF-8 encoding. A shorter string leaves the rest of
         * the slot untouched, which in deviceToByte's fresh buffer means zero padding.
         */
        fun strToByte(src: String, data: ByteArray, offset:Int, length: Int) {
            val encoded = src.encodeToByteArray()
            var len = encoded.size
            if( len > length){
                System.arraycopy(encoded,0,data,offset,length)
            }else{
                System.arraycopy(encoded,0,data,offset,len)
            }
        }


        /**
         * Buffers under 188 bytes give back a default DeviceInfo. 188 bytes covers every fixed
         * field through crc, which ends at 176. The tail fields are read only when the buffer is
         * long enough for them.
         */
        fun byteToDevice(data: ByteArray) : DeviceInfo {
            val device = DeviceInfo()
            if (data.size < 188) {
                return device
            }
            var index = 20
            for (n in 0 until 6) {
                val next = index + 1
                device.mac[n] = data[index]
                device.random_mac[n] = data[index + 6]
                index = next
            }
            val idOffset = index + 6 + 2
            device.deviceId = bToI(data, idOffset, 2)
            val groupIdOffset = idOffset+2

            device.groupId = bToI(data, groupIdOffset, 2)

            val k = groupIdOffset + 2

            device.groupPort = bToI(data, k, 2)
            val k2 = k+2
            var part = 0
            while (part < 4) {
                val level: StringBuilder =
                    StringBuilder().append(device.groupIp)
                        .append(data.get(k2 + part).toInt() and 0xFF)
                if (part < 3) {
                    device.groupIp = level.append(".").toString()
                } else {
                    device.groupIp = level.toString()
                }
                part++
            }
            val k3 = k2+4

            device.type = data.get(k3).toInt() and 0xff
            val k4 = k3+1

            device.mode = bToI(data, k4, 2)

            val k5 = k4+2

            device.pcbaVer = bToI(data, k5, 2)
            val k6 = k5+2

            device.firmwareVer = bToI(data, k6, 4)
            val k7 = k6+4

            device.state = bToI(data, k7, 2)

            device.feature = bToI(data, k7 + 2, 4)
            val k8 = k7+2+8

            device.dhcp_mode = data.get(k8).toInt() and 255
            val k9 = k8+1

            device.keyStatus = data.get(k9).toInt() and 255
            val k10 = k9+1
            var n = 0
            while (n < 4) {
                device.ip[3 - n] = data.get(k10 + n)
                device.netMask[3 - n] = data.get(k10 + 4 + n)
                device.gatWay[3 - n] = data.get(k10 + 8 + n)
                n++
            }
            val k11 = k10+4+4+4
            // strip leading and trailing whitespace/control characters
            var str : CharSequence = String(data,k11,32,Charsets.UTF_8)
            // Zero padding decodes to NUL characters, which are at or below ' ', so they are
            // trimmed too. The loop first moves start past leading blanks, then moves end back
            // past trailing ones. An all-blank slot ends with start past end and gives an empty
            // name.
            var end = str.length - 1
            var startFound = false
            var start = 0
            while (start <= end) {
                val blank = (if (!startFound) str[start] else str[end]) <= ' '
                if (!startFound) {
                    if (!blank) {
                        startFound = true
                    } else {
                        start++
                    }
                } else if (!blank) {
                    break
                } else {
                    end--
                }
            }
            device.name = str.subSequence( start, end+1).toString()
            var k12= k11+32
            device.videoEnable = data.get(k12).toInt() and 0xff
            k12++
            device.audioEnable = data.get(k12).toInt() and 0xff
            // The manager name slot begins right after audioEnable, at 111. k12 then jumps by 33
            // to 143, where the password slot starts.
            str = String(data,k12+1,32,Charsets.UTF_8)

            k12+=33

            var managerEnd = str.length - 1
            var managerStart = 0
            var managerStartFound = false
            while (managerStart <= managerEnd) {
                val blank =
                    if (!managerStartFound) str[managerStart] <= ' ' else str[managerEnd] <= ' '
                if (!managerStartFound) {
                    if (!blank) {
                        managerStartFound = true
                    } else {
                        managerStart++
                    }
                } else if (!blank) {
                    break
                } else {
                    managerEnd--
                }
            }
            device.managerName = str.subSequence( managerStart, managerEnd + 1).toString()
            str = String(data, k12, 32, Charsets.UTF_8)
            var pwdEnd = str.length - 1
            var pwdStart = 0
            var pwdStartFound = false
            while (pwdStart <= pwdEnd) {
                val blank =
                    if (!pwdStartFound) str[pwdStart] <= ' ' else str[pwdEnd] <= ' '
                if (!pwdStartFound) {
                    if (!blank) {
                        pwdStartFound = true
                    } else {
                        pwdStart++
                    }
                } else if (!blank) {
                    break
                } else {
                    pwdEnd--
                }
            }
            device.managerPwd = str.subSequence( pwdStart, pwdEnd + 1).toString()
            val crcOffset = k12+32
            device.crc = bToI(data, crcOffset, 2)
            val accountOffset = crcOffset + 2
            if (accountOffset + 4 < data.size) {
                device.acountVersion = bToI(data, accountOffset, 4)
            }
            // projectName (181-212) is read only from buffers longer than 223 bytes, and
            // versionData (213-216) only from buffers longer than 227. Otherwise these fields keep
            // their current values.
            if (accountOffset + 4 + 31 < data.size - 11) {
                str = String(data, accountOffset + 4, 32, Charsets.UTF_8)
                var projectEnd = str.length - 1
                var projectStart = 0
                var projectStartFound = false
                while (projectStart <= projectEnd) {
                    val blank = if (!projectStartFound) str[projectStart] <= ' ' else str[projectEnd] <= ' '
                    if (!projectStartFound) {
                        if (!blank) {
                            projectStartFound = true
                        } else {
                            projectStart++
                        }
                    } else if (!blank) {
                        break
                    } else {
                        projectEnd--
                    }
                }
                device.projectName = str.subSequence( projectStart, projectEnd + 1).toString()
            }
            val versionOffset = accountOffset + 4 + 32
            if (versionOffset + 3 < data.size - 11) {
                // Rebuilds versionData from four base-100 digits, multiplying onto the field's
                // current value. For example, bytes 1, 2, 3, 4 give 1020304 when the field starts
                // at 0.
                var v = 0
                while (v < 4) {
                    device.versionData = device.versionData * 100 + (data[versionOffset + v].toInt() and 255)
                    v++
                }
            }
            return device
        }
    }
}
