/*
 * Builds the binary command frames sent to video devices: a shared 15-byte head, a 16-bit command
 * id, a 16-bit length, a one-byte header checksum, the payload and a one-byte payload checksum.
 * Each builder method lays out its own payload, which starts with the target device's MAC, and
 * hands it to getCommand, which assembles the frame and computes both checksums. The head is one
 * mutable array shared by every frame, so setLocalIp and setLocalPort must run before the frames
 * that should carry those values are built. getCmdId reads the id back from a received frame, and
 * the constants name the ids used in both directions.
 */
package com.valvano.video.command

import com.valvano.video.LkConfig

public class Command(public val cmdId: Int) {

    public companion object {

        // "IPTV_CMD", then the local IP (bytes 8..11) and the local port (bytes 12..13)
        public var head: ByteArray =
            byteArrayOf(0x49, 0x50, 0x54, 0x56, 0x5F, 0x43, 0x4D, 0x44, 0x0a, 0x0a, 0x0a, 0x12, 0x23, 0x2A, 0x74)

        /**
         * Returned by getCmdId for frames under 17 bytes, which cannot hold an id;
         * DeviceControl.startUdp drops any message that yields it.
         */
        public const val respCheckSumError: Int = 65535
        public const val respCmdUnsupport: Int = 65534

        public const val cmd_recv_uart: Int = 0x0074
        public const val cmd_send_uart: Int = 0x0076
        public const val cmdsend485: Int = 0x009e


        public const val SET_UART_BAUD_RATE: Int = 0x007c
        public const val GET_UART_BAUD_RATE: Int = 0x007e

        public const val cmd_scan: Int = 0x00FE
        public const val cmd_scan_imm: Int = 0x00F4
        public const val cmd_scan_muti: Int = 0x00F2

        /**
         * Writes each dotted part of ip, as its low 8 bits, into the head from byte 8 onward. An
         * empty string leaves the head untouched, and a non-numeric part throws
         * NumberFormatException from toInt.
         */
        public fun setLocalIp(ip: String) {
            println("command recv ip:$ip")
            if (ip.isNullOrEmpty()) return
            ip.split(".").forEachIndexed { index, s ->
                head[index + 8] = s.toInt().toByte()
            }
        }

        /**
         * Same as the head version but patches an already built frame; bytes 8..11 lie outside
         * both checksums, so the frame stays valid.
         */
        public fun setLocalIp(data: ByteArray, ip: String) {
            if (ip.isNullOrEmpty()) return
            ip.split(".").forEachIndexed { index, s ->
                data[index + 8] = s.toInt().toByte()
            }
        }

        /**
         * Stores the port big-endian in head bytes 12..13, keeping only the low 16 bits; for
         * example 9199 (0x23EF) gives 0x23 then 0xEF.
         */
        public fun setLocalPort(port: Int) {
            head[12] = (port shr 8).toByte()
            head[13] = port.toByte()
        }

        public fun setLocalPort(data: ByteArray, port: Int) {
            data[12] = (port shr 8).toByte()
            data[13] = port.toByte()
        }

        /**
         * Reads bytes 15..16 as an unsigned big-endian value, for example 0x02, 0x05 gives 517.
         * Replies carry the request id plus one, which is why DeviceControl.handResp works with
         * cmdId - 1.
         */
        public fun getCmdId(data: ByteArray): Int {
            if (data.size < 17) return respCheckSumError
            return (data[15].toUByte().toInt() shl 8) + data[16].toUByte().toInt()
        }

        public fun scan(): ByteArray {
            return getCommand(cmd_scan)
        }

        /**
         * Uses the cmd_scan_imm id; DeviceControl.handResp treats replies to that id as device
         * announcements and parses them into DeviceInfo.
         */
        public fun scanMuti(): ByteArray {
            return getCommand(cmd_scan_imm)
        }

        /**
         * Payload is the MAC followed by groupId as two big-endian bytes; for example 300 gives
         * 0x01, 0x2C, and values above 65535 lose their high bits.
         */
        public fun setGroupIdUdp(groupId: Int, mac: ByteArray): ByteArray {
            return getCommand(cmd_set_group_id_udp, *(mac + byteArrayOf((groupId shr 8).toByte(), groupId.toByte())))
        }

        public fun setDeviceIp(
            mac: ByteArray,
            ip: String,
            netMask: String = "",
            gatWay: String = ""
        ): ByteArray {
            // ip2BytesRverse keeps the dotted order, so the payload reads MAC, IP, mask, gateway,
            // each in written order.
            val ipBytes = ip2BytesRverse(ip)
            // Without a gateway, x.x.x.1 of the device IP is used
            val gateWayBytes = if (gatWay.isEmpty()) ipBytes.copyOf().apply {
                set(3, 1)
            } else ip2BytesRverse(gatWay)
            val netMaskBytes = if (netMask.isEmpty()) byteArrayOf(
                255.toByte(),
                255.toByte(),
                255.toByte(),
                0
            ) else ip2BytesRverse(netMask)
            return getCommand(
                cmd_set_ip,
                *(mac + ipBytes + netMaskBytes + gateWayBytes)
            )
        }

        public fun setDHCP(mac: ByteArray, status: Int = 0): ByteArray {
            return getCommand(
                cmd_set_dhcp,
                *(mac + byteArrayOf(status.toByte()))
            )
        }

        /**
         * The name goes into the fixed 32-byte field from string2Bytes, so longer names are cut at
         * 32 encoded bytes.
         */
        public fun setDeviceName(name: String, mac: ByteArray): ByteArray {
            return getCommand(cmd_set_device_name, *(mac + string2Bytes(name)))
        }

        /**
         * The id travels as one byte, so ids above 255 keep only their low 8 bits.
         */
        public fun setDeviceId(id: Int, mac: ByteArray): ByteArray {
            return getCommand(cmd_set_device_id, *(mac + byteArrayOf(id.toByte())))
        }

        public const val cmd_get_device_id: Int = 0x005a

        public const val cmd_set_dhcp: Int = 0x62

        public const val cmd_set_device_name: Int = 0x0054
        public const val cmd_get_device_name: Int = 0x56

        public const val cmd_set_ip: Int = 0x0005c
        public const val cmd_get_ip: Int = 0x5e

        public const val cmd_get_dhcp: Int = 0x060

        public const val cmd_get_group_id_udp: Int = 0x52
        public const val cmd_set_group_id_udp: Int = 0x50

        public const val cmd_set_group_id_tcp: Int = 0x05

        public const val cmd_get_group_id_tcp: Int = 0x13

        public const val cmdGetPreviewStatus: Int = 0x205
        public const val cmdSetPreviewStatus: Int = 0x207

        fun setPreviewStatus(
            mac: ByteArray,
            enable_preview: Byte,
            preview_bitrate: Int,
            preview_width: Int,
            preview_height: Int
        ): ByteArray {
            // Payload after the MAC: the enable flag, then bitrate, width and height, each as two
            // big-endian bytes.
            return getCommand(
                cmdSetPreviewStatus,
                *(mac + byteArrayOf(
                    enable_preview,
                    (preview_bitrate shr 8).toByte(),
                    preview_bitrate.toByte(),
                    (preview_width shr 8).toByte(),
                    preview_width.toByte(),
                    (preview_height shr 8).toByte(),
                    preview_height.toByte()
                ))
            )
        }

        public const val cmdGetMaxBitrate: Int = 0x209
        public const val cmdSetMaxBitrate: Int = 0x20B
        /**
         * maxBitrate is sent as two big-endian bytes; for example 8000 becomes 0x1F, 0x40.
         */
        fun setMaxBitrate(mac: ByteArray, maxBitrate: Int): ByteArray {
            return getCommand(
                cmdSetMaxBitrate,
                *(mac + byteArrayOf(
                    (maxBitrate shr 8).toByte(),
                    maxBitrate.toByte()
                ))
            )
        }


        public const val cmd_delay_time: Int = 0x203

        public const val cmd_captrue_ir_start: Int = 0xBF
        public const val cmd_captrue_ir: Int = 0x70
        public const val cmd_playback_ir: Int = 0x72

        public const val cmd_set_hdmi: Int = 0x80
        public const val cmd_get_hdmi: Int = 0x82

        public const val cmdReboot: Int = 0x64
        public const val cmdReset: Int = 0x66

        public const val cmdFACTORY_RESET: Int = 0x66
        public const val cmdGET_VIDEO_LOCK: Int = 0x68
        public const val cmdGET_MONITOR: Int = 0x6a
        public const val cmdGET_HDMI_OFF_DELAY: Int = 0x6E
        public const val cmdSET_HDMI_OFF_DELAY: Int = 0x6C

        public const val cmd_get_gpio: Int = 0x7A
        public const val cmd_set_gpio: Int = 0x78

        public const val cmdSET_Video_Wall: Int = 0xA4
        public const val cmdGET_Video_Wall: Int = 0xA6

        public const val cmdCancelCaptrueIr: Int = 0xAA

        public const val cmdset485Rate: Int = 0xA0

        /**
         * timeout travels as a single byte, so only values up to 255 survive unchanged.
         */
        fun captureIr(mac: ByteArray, timeout: Int): ByteArray {
            return getCommand(
                cmd_captrue_ir,
                *(mac + byteArrayOf(timeout.toByte()))
            )
        }

        fun setGPIO(mac: ByteArray, num: Byte, value: Byte): ByteArray {
            return getCommand(
                cmd_set_gpio,
                *(mac + byteArrayOf(num, value))
            )
        }

        fun setGPIO(mac: ByteArray, data: ByteArray): ByteArray {
            return getCommand(
                cmd_set_gpio,
                *(mac + data)
            )
        }

        fun getGPIO(mac: ByteArray, num: Byte): ByteArray {
            return getCommand(
                cmd_get_gpio,
                *(mac + byteArrayOf(num))
            )
        }

        public const val cmdSetPreview: Int = 0xAC
        public const val cmdGetPreview: Int = 0xAE

        public const val cmdAudioEnable: Int = 0x94
        public const val cmdGetAudioEnable: Int = 0x96

        public const val cmdSetManagerPwd: Int = 0x98
        public const val cmdGetManagerPwd: Int = 0x9A
        public const val cmdRecv485: Int = 0x9C

        public const val cmdSetDeviceKey: Int = 0x8C
        public const val cmdGetDeviceKey: Int = 0x8E

        public const val cmdSetPwd: Int = 0x88
        public const val cmdGetPwd: Int = 0x8A

        public const val cmdSetMac: Int = 0x86
        public const val cmdGetPlatformType: Int = 0x84

        public const val GetGPIOMaxNum: Int = 0xA8

        public const val cmdVideoEnable: Int = 0x90
        public const val cmdGetVideoEnable: Int = 0x92

        public const val cmdGetUdpDelay: Int = 0x201

        /**
         * Payload: MAC, crc as two big-endian bytes, then name, pwd and oldPwd in 32-byte fields,
         * which is 104 bytes for a 6-byte MAC.
         */
        public fun setManagerPwd(
            mac: ByteArray,
            crc: Int,
            name: String,
            pwd: String,
            oldPwd: String = ""
        ): ByteArray {
            return getCommand(
                cmdSetManagerPwd,
                *(mac + byteArrayOf((crc shr 8).toByte(), crc.toByte()) + string2Bytes(name) + string2Bytes(
                    pwd
                ) + string2Bytes(
                    oldPwd
                ))
            )
        }

        /**
         * type selects the action; DeviceControl sends 1 when adding and 2 when deleting an
         * account.
         */
        public fun setPwd(mac: ByteArray, type: Int, sysName: String, sysPwd: String): ByteArray {
            var version = LkConfig.accountVersion
            var versionByte = byteArrayOf(
                0,
                0,
                0,
                0
            )
            // Account version as 4 big-endian bytes
            (0..3).forEach { index ->
                versionByte[3 - index] = version.toByte()
                version = version shr 8
            }
            // Example: an account version of 0x01020304 puts bytes 1, 2, 3, 4 right after the type
            // byte, followed by the 32-byte name and password fields.
            return getCommand(
                cmdSetPwd, *(mac + byteArrayOf(
                    type.toByte()
                ) + versionByte + string2Bytes(
                    sysName
                ) + string2Bytes(sysPwd))
            )
        }

        // Frame: head, command id (15..16), length (17..18), header checksum (19), data from 20, data checksum last
        public fun getCommand(cmdId: Int, vararg data: Byte): ByteArray {
            // The 21 extra bytes are the 15-byte head, two id bytes, two length bytes, the header
            // checksum and the trailing payload checksum.
            val cmd = ByteArray(21 + data.size)
            System.arraycopy(head, 0, cmd, 0, head.size)
            cmd[15] = (cmdId shr 8).toByte()
            cmd[16] = cmdId.toByte()
            var offset = 20
            // sum adds the signed payload bytes; only its low 8 bits are stored, which equals the
            // unsigned byte sum modulo 256.
            var sum = 0
            for (index: Int in data.indices) {
                cmd[offset] = data[index]
                sum += cmd[offset]
                offset++
            }
            cmd[offset] = sum.toByte()
            offset++

            val length = offset - 20
            // The length counts the payload plus its checksum byte, so an empty payload gives 1.
            cmd[17] = (length shr 8).toByte()
            cmd[18] = (length.toByte())

            // The header checksum is the low byte of the sum of bytes 15..18. Example: id 0x5A
            // with a 6-byte MAC gives length 7 and checksum 0x00 + 0x5A + 0x00 + 0x07 = 0x61.
            cmd[19] = (cmd[15] + cmd[16] + cmd[17] + cmd[18]).toByte()

            return cmd
        }


        /**
         * Encodes str as UTF-8 into a zero-padded 32-byte field and drops any bytes past 32.
         */
        public fun string2Bytes(str: String): ByteArray {
            var field: ByteArray = ByteArray(32)
            val encoded = str.encodeToByteArray()
            val size = if (encoded.size <= 32) encoded.size else 32
            System.arraycopy(encoded, 0, field, 0, size);
            return field
        }

        public fun ip2Bytes(str: String): ByteArray {
            val ipStr = str.split(".")
            var ip: ByteArray = ByteArray(4)
            (0..3).forEach { index ->
                ip[index] = ipStr[3 - index].toInt().toByte()
            }
            return ip
        }

        public fun ip2BytesRverse(str: String): ByteArray {
            val ipStr = str.split(".")
            var ip: ByteArray = ByteArray(4)
            (0..3).forEach { index ->
                ip[index] = ipStr[index].toInt().toByte()
            }
            return ip
        }

        public const val cmd_set_device_id: Int = 0x58

    }

}
