/*
 * Parses the fixed header of a media packet. marker, codeType and codeSubtype come from bytes 4-6,
 * and timestamp, frameLen, frameNo, seqNo, rtpLen and crc come little-endian from bytes 20-37. The
 * payload starts at byte 40. The constructor reads up to byte 37, so data needs at least 38 bytes.
 * The companion functions read single fields straight from a buffer without building an instance.
 */
package com.valvano.video.model

import javax.crypto.Cipher

class FrameInfo(var data: ByteArray) {

    val frameNo: Int = bToI(data,28,2)
    val marker: Int
    val codeType: Int
    val codeSubtype: Int
    val viInfo: Int
    val seqNo: Int
    val rtpLen: Int
    val frameLen: Int
    val timestamp: Int
    val crc: Int
    val colorYuv: Int

    companion object {
        /**
         * This reads little-endian, unlike DeviceConversion.bToI, so bytes 0x02 0x01 give 258.
         */
        fun bToI(data: ByteArray, offset: Int, length: Int): Int {
            var l = 0
            var i = length - 1
            while (i >= 0) {
                l += (data[offset + i].toInt() and 255) shl i * 8
                i--
            }
            return l
        }

        fun getFrameNo(data: ByteArray): Int {
            return bToI(data, 28, 2)
        }

        fun isViedo(data: ByteArray): Boolean {
            return data[5] > 0
        }

        fun getFrameLen(data: ByteArray): Int {
            return bToI(data, 24, 4)
        }

        fun getTimeStamp(data: ByteArray): Int {
            return bToI(data, 20, 4)
        }

        /**
         * Bit 7 of byte 35 marks an encrypted payload. Its low 4 bits give the padding trimmed
         * after decryption, so frameLen 1024 with byte 35 = 0x85 returns 1019. On any exception
         * the buffer is left as is and the header's frameLen is returned.
         */
        fun decrypt(data: ByteArray, cipher: Cipher) : Int {
            var frameLen = bToI(data,24,4)
            val crcbyte = bToI(data,35,1)
            if (crcbyte and 128 == 128) {
                try {
                    val tmpAes = cipher.doFinal(data, 40, frameLen)
                    frameLen -= crcbyte and 15
                    System.arraycopy(tmpAes,0,data,40,frameLen)
                } catch (e: Exception) {
                }
            }
            return frameLen
        }
    }

    init {
       marker= data[4].toInt()
       codeType= data[5].toInt()
       codeSubtype= data[6].toInt()
        if (codeType == 8) {
            viInfo= data[7].toInt()
        } else {
            viInfo= data[12].toInt()
        }
        seqNo= bToI(data,30,2)
        rtpLen= bToI(data,32,2)
        frameLen= bToI(data,24,4)
        timestamp= bToI(data,20,4)
        crc= bToI(data,36,2)
        colorYuv= data[11].toInt()
    }

    fun isVideoFrame(): Boolean {
        return codeType != 0
    }

    fun isIframe(): Boolean {
        return codeSubtype == 1
    }

    fun isAudioFrame(): Boolean {
        return codeType == 0
    }



    override fun toString(): String {
        return " codeType:" + codeType + ",frameNo:" + frameNo + ",seqNo:" + seqNo + ",rtpLen:" + rtpLen + ",frameLen:" + frameLen + ",timestamp:" + timestamp + ",codeSubtype:" + codeSubtype + ",marker:" + marker + ",viInfo:" + viInfo + ",crc:" + crc + ",color:" + colorYuv
    }

    fun isEnd(): Boolean {
        return marker > 1
    }


    fun isFirst(): Boolean {
        return marker == 0 || marker == 3
    }
}
